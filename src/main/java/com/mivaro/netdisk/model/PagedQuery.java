/*
 * Holds the parameters of a paged list query: page size and page number, sort and search keys, an
 * opaque cursor string and the total count reported back. It only stores these values and contains
 * no paging logic of its own.
 */
package com.mivaro.netdisk.model;

public class PagedQuery {
	private String sortKey;
	private String searchKey;
	private int totalCount;
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	private int pageSize;
	private int pageNum;
	private String cursor;
	public String getSortKey() {
		return sortKey;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
	public String getCursor() {
		return cursor;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setCursor(String cursor) {
		this.cursor = cursor;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	
}
