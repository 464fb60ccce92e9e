/*
 * Sort keys used by FileSorter and by the media-store ORDER BY clauses.
 */
package com.mivaro.netdisk.ui.localfile.browse;

public enum SortType {
	name,
	size,
	date,
	type
}
