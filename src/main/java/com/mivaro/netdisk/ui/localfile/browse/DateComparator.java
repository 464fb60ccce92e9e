/*
 * Orders same-kind entries newest first: it2.modified minus it1.modified is positive when it1 is
 * older, so it1 sorts later.
 */
package com.mivaro.netdisk.ui.localfile.browse;

import com.mivaro.netdisk.model.LocalFile;

class DateComparator extends BaseFileComparator {
	
	
  final FileSorter sorter3;


  DateComparator(FileSorter sorter3) {
    super(sorter3);
	this.sorter3 = sorter3;
  }

  @Override
  public int compareFiles(LocalFile it1, LocalFile it2) {
    return sorter3.sign(it2.modified - it1.modified);
  }
}
