package com.mivaro.netdisk.ui.localfile.browse;

import com.mivaro.netdisk.model.LocalFile;

/**
 * Orders same-kind entries by extension, ignoring case, then by the part before the last dot. So
 * b.JPG precedes a.png, and a.jpg precedes b.jpg.
 */
class TypeComparator extends BaseFileComparator {
  final FileSorter sorter4;


  TypeComparator(FileSorter sorter4) {
    super(sorter4);
	this.sorter4 = sorter4;
  }

  @Override
  public int compareFiles(LocalFile it1, LocalFile it2) {
    int result = FileNameUtils.getExtension(it1.name).compareToIgnoreCase(FileNameUtils.getExtension(it2.name));
    if (result == 0) {
      result = FileNameUtils.getBaseName(it1.name).compareToIgnoreCase(FileNameUtils.getBaseName(it2.name));
    }
    return result;
  }
}
