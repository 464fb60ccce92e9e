/*
 * Mutable pair of a tab title string and an integer type code.
 */
package com.mivaro.netdisk.ui.frame;

public class FileListTab {

	public String title;
	public int type;

	public FileListTab(String title, int type) {
		this.title = title;
		this.type = type;
	}
}
