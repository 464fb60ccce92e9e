package com.mivaro.netdisk.ui.quickshare;

/**
 * 快传角色  发送方 接收方
 *
 */
public enum ShareRole {
	/**
	 * Decides which service and search screen SharePopupMenu starts.
	 */
	SEND_FILE, 
	RECEIVE_FILE
}
