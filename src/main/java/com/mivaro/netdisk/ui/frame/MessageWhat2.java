package com.mivaro.netdisk.ui.frame;

/**
 * 下载文件地址请求失败的消息码
 */
class MessageWhat2 {
	static final int MSG_DOWNLOAD_FILE_NO_SESSION = 0x2001;
	static final int MSG_DOWNLOAD_FILE_NET_ERROR = 0x2002;
	static final int MSG_DOWNlOAD_FILE_URL_EMPTY = 0x2003;
	static final int MSG_DOWNLOAD_FILE_JSON_ERROR = 0x2004;
}
