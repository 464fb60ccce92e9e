package com.mivaro.netdisk.ui.localfile.controller;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Locale;

/**
 * Accepts file names ending in one of the given extensions (no dot, any case).
 */
public class FilenameExtFilter implements FilenameFilter {

	private final HashSet<String> extensions = new HashSet<String>();

	public FilenameExtFilter(String... exts) {
		for (String ext : exts) {
			extensions.add(ext.toLowerCase(Locale.US));
		}
	}

	@Override
	public boolean accept(File dir, String filename) {
		int dot = filename.lastIndexOf('.');
		return dot >= 0 && extensions.contains(filename.substring(dot + 1).toLowerCase(Locale.US));
	}
}
