/*
 * Plain enum of three constants, with no fields or behaviour.
 */
package com.mivaro.netdisk.ui.frame;

public enum FileListSource {

	NetWork,
	FileList,
	tempFileList
}
