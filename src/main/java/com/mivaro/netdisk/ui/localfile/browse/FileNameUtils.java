/*
 * Splits a path at its last slash or last dot. For "/a/b.tar.gz" the name is "b.tar.gz", the
 * extension "gz" and the base "/a/b.tar"; with no slash, the name is empty.
 */
package com.mivaro.netdisk.ui.localfile.browse;

public class FileNameUtils {

	public static String getFileName(String path) {
		String fileName = "";
		int i = path.lastIndexOf('/');
		if (i != -1) {
			fileName = path.substring(i + 1);
		}
		return fileName;
	}

	public static String getExtension(String path) {
		String extension = "";
		int i = path.lastIndexOf('.');
		if (i != -1) {
			extension = path.substring(i + 1, path.length());
		}
		return extension;
	}

	public static String getBaseName(String path) {
		String basename = path;
		int i = path.lastIndexOf('.');
		if (i != -1) {
			basename = path.substring(0, i);
		}
		return basename;
	}
}
