package com.mivaro.netdisk.ui.localfile.browse;

import com.mivaro.netdisk.model.LocalFile;

import java.util.Comparator;

abstract class BaseFileComparator implements Comparator {

	final FileSorter sorter;

	BaseFileComparator(FileSorter sorter) {
		this.sorter = sorter;
	}

	protected abstract int compareFiles(LocalFile it1, LocalFile it2);

	/**
	 * compareFiles only ever sees two directories or two files. foldersLast true puts directories
	 * after files; false puts them before.
	 */
	public int compareItems(LocalFile it1, LocalFile it2) {
		int result = -1;
		if (it1.directory == it2.directory) {
			result = compareFiles(it1, it2);
		} else if (sorter.foldersLast) {
			result = it1.directory ? 1 : -1;
		} else {
			result = it1.directory ? -1 : 1;
		}
		return result;
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Both elements must be LocalFile, or the cast throws ClassCastException.
		return compareItems((LocalFile) object1, (LocalFile) object2);
	}
}
