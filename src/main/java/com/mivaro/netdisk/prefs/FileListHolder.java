/*
 * Holds one static file list shared across the process; it is null until a caller assigns it.
 */
package com.mivaro.netdisk.prefs;

import com.mivaro.netdisk.model.FileInfo;

import java.util.List;

public final class FileListHolder {

    public static List<FileInfo> fileInfos = null;

}
