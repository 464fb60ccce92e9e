/*
 * Orders same-kind entries smallest first by the sign of the length difference; 10 versus 300
 * bytes gives -1.
 */
package com.mivaro.netdisk.ui.localfile.browse;

import com.mivaro.netdisk.model.LocalFile;

class SizeComparator extends BaseFileComparator {
	
	 final FileSorter sorter2;

	SizeComparator(FileSorter sorter2) {
		super(sorter2);
		this.sorter2 = sorter2;
	}

	@Override
	public int compareFiles(LocalFile it1, LocalFile it2) {
		return sorter2.sign(it1.length - it2.length);
	}
}
