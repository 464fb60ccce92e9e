package com.mivaro.netdisk.model;

public class DownloadItem {
	private String path;

	private long size;

	private long downloaded;

	private boolean finished = false;

	private boolean cancelled = false;

	private String md5;

	private int serial;

	private static int instanceCounter = 0;

	/**
	 * Each construction takes the next value of a static counter, so serials differ between
	 * instances unless setSerial overrides them.
	 */
	public DownloadItem() {
		super();
		this.serial = instanceCounter++;
	}

	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}


	/**
	 * 设置文件大小
	 * 
	 * @param size
	 */
	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * 设置文件路径
	 * 
	 * @param path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 设置此项是否完成
	 * 
	 * @param finished
	 */
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * 得到此项要存放的路径
	 */
	public String getPath() {
		return this.path;
	}

	/**
	 * 设置已下载内容长度
	 * 
	 * @param downloaded
	 *            已下载内容长度
	 */
	public void setDownloaded(long downloaded) {
		this.downloaded = downloaded;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * 得到文件大小
	 * 
	 * @return long 文件大小
	 */
	public long getSize() {
		return this.size;
	}

	/**
	 * 判断此项是否下载完成
	 * 
	 * @return boolean 下载完成返回true, 否则返回false
	 */
	public boolean isFinished() {
		return this.finished;
	}

	/**
	 * 得到已下载内容的长度
	 * 
	 * @return long 已下载内容的长度
	 */
	public long getDownloaded() {
		return this.downloaded;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		// Equality uses only serial, path and size. Progress, finished, cancelled and md5 are
		// ignored, so an item keeps matching as it downloads.
		DownloadItem item = (DownloadItem) obj;

		if (this.serial != item.serial) {
			return false;
		}

		if (this.path == null) {
			if (item.path != null) {
				return false;
			}
		} else if (!this.path.equals(item.path)) {
			return false;
		}

		if (this.size != item.size) {
			return false;
		}

		return true;
	}

	public String getMd5() {
		return md5;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * An exact match only. A zero-size item counts as complete at once, and a count that
	 * overshoots size does not.
	 */
	public boolean isDownloadComplete() {
		return this.downloaded == this.size;
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal items hash alike. The long size is folded
		// by XOR of its high and low 32 bits.
		final int prime = 31;
		int result = prime * 1 + serial;
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		result = prime * result + (int) (size ^ (size >>> 32));
		return result;
	}

	/**
	 * <p>
	 * Return extension of the file, without leading dot. directories and file names
	 * with no extension will return an empty string.
	 * <p> Example 1 :<br/ >Path = "test.mp3"<br/> Return = "mp3"
	 * 
	 * <p> Example 2 :<br/ >Path = "data"<br/> Return = ""
	 */
	public String getExtension() {
		// Unlike LocalFile there is no directory check; only a null path, no dot in the file name
		// or a trailing dot give "".
		String extension = "";
		if (path == null) {
			return extension;
		}
		int dot = path.lastIndexOf(".");
		if (dot < 0 || dot < path.lastIndexOf('/')) {
			return extension;
		}

		if (dot + 1 < path.length()) {
			extension = path.substring(dot + 1);
		}
		return extension;
	}
}
