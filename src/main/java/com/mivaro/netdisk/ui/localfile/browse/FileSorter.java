/*
 * Holds the current sort type, which defaults to name, and a map from type to comparator. Each
 * comparator keeps a reference to this sorter so it can read foldersLast and call sign.
 */
package com.mivaro.netdisk.ui.localfile.browse;

import java.util.Comparator;
import java.util.HashMap;

public class FileSorter {
	boolean foldersLast;

	/** sort type & comparator */
	private HashMap<SortType, Comparator> comparators = new HashMap<SortType, Comparator>();
	private Comparator sizeComparator = new SizeComparator(this);
	private Comparator dateComparator = new DateComparator(this);
	private Comparator typeComparator = new TypeComparator(this);
	private SortType sortType = SortType.name;

	public void setSortType(SortType st) {
		sortType = st;
	}

	public SortType getSortType() {
		return sortType;
	}

	/**
	 * Reduces a long difference to -1, 0 or 1, so comparators never narrow a long to int.
	 */
	int sign(long n) {
		return n > 0 ? 1 : n < 0 ? -1 : 0;
	}

	public FileSorter() {
		comparators.put(SortType.size, sizeComparator);
		comparators.put(SortType.date, dateComparator);
		comparators.put(SortType.type, typeComparator);
	}

	public Comparator getComparator() {
		return comparators.get(sortType);
	}
}
