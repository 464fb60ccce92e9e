/*
 * Accepts every directory, but a file only if it is non-empty and has a dot after its first
 * character. So ".nomedia" and "README" are rejected.
 */
package com.mivaro.netdisk.ui.localfile.browse;

import java.io.File;
import java.io.FilenameFilter;

public class VisibleFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		File file = new File(dir + File.separator + filename);
		if (file.isDirectory()) {
			return true;
		}

		if (file.length() == 0) {
			return false;
		}

		// skip names without a dot after the first character
		if (filename.lastIndexOf('.') <= 0) {
			return false;
		} 

		return true;
	}
}
