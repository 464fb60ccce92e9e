/*
 * Holds the state of one download: its name, remote and local paths, size and progress, status,
 * priority, mode, retry count and session key. Besides plain accessors, it maps the status code to
 * a string resource for display, orders infos by descending priority, and defines equality and
 * hashing on the fields that identify a download.
 */
package com.mivaro.netdisk.core.download;

import android.text.TextUtils;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;

public class DownloadTaskInfo implements Comparable{

	private String fileName;
	private String remotePath;
	private String localPath;
	private String tempFilePath;
	private int status;
	private long fileSize;
	private long downloadedBytes;
	private String errorMessage;
	private int priority;
	private String sessionKey = "";
	private int mode = 0;
	private int retryCount = 0;

	public String getRemotePath() {
		return this.remotePath;
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * Returns a string resource id, not text. Status 7 picks one of two waiting texts from the
	 * current wifi setting, and any unlisted code, such as 0, 4 or 5, falls to the generic failure
	 * text.
	 */
	public int getStatusText() {
		int status;
		switch (this.status) {
		case 1:
			status = R.string.downloading_text;
			break;
		case 2:
			status = R.string.pause_text;
			break;
		case 3:
			status = R.string.quene_text;
			break;
		case 6:
			status = R.string.failure_text;
			break;
		case 7:
			if (SuningNetDiskApplication.getInstance().getSettings().isWifi())
				status = R.string.wait_wifi;
			else
				status = R.string.wait_network;
			break;
		case 8:
			status = R.string.failure_no_shell;
			break;
		default:
			status = R.string.failure;
			break;
		}

		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLocalPath() {
		return this.localPath;
	}

	public long getFileSize() {
		return this.fileSize;
	}

	public String getFileName() {
		// A null or empty name is replaced by an empty string on read, so callers never get null.
		// The field itself holds null until this getter or the setter runs.
		if (TextUtils.isEmpty(this.fileName))
			this.fileName = "";
		return this.fileName;
	}

	public int getRetryCount() {
		return this.retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getMode() {
		return this.mode;
	}

	public boolean isAutoMode() {
		// Mode 1 means auto mode, and mode starts at 0.
		return this.mode == 1;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getTempFilePath() {
		return this.tempFilePath;
	}

	public String getSessionKey() {
		if (TextUtils.isEmpty(this.sessionKey))
			this.sessionKey = "";
		return this.sessionKey;
	}

	public int getPriority() {
		return this.priority;
	}

	public long getDownloadedBytes() {
		return this.downloadedBytes;
	}

	public void setDownloadedBytes(long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;

		if (TextUtils.isEmpty(this.fileName))
			this.fileName = "";

	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setSessionKey(String sessionKey) {
		// The key starts as an empty string and the setter turns null into one, so sessionKey is
		// never null.
		this.sessionKey = sessionKey;

		if (TextUtils.isEmpty(this.sessionKey))
			this.sessionKey = "";
	}

	public void setTempFilePath(String tempFilePath) {
		this.tempFilePath = tempFilePath;
	}

	@Override
	public int compareTo(Object another) {
		// The cast throws ClassCastException when another is not a DownloadTaskInfo.
		return comparePriority((DownloadTaskInfo) another);
	}

	// higher priority sorts first
	public int comparePriority(DownloadTaskInfo another) {
		// Sorts in descending priority. With priorities 5 and 2, comparing 5 to 2 returns -1, so 5
		// comes first in an ascending sort.
		if (this.getPriority() < another.getPriority()) {
			return 1;
		} else if (this.getPriority() > another.getPriority()) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality uses priority, file name, remote path, size and session key. Status, local
		// path, progress, mode and retries are ignored, so an info still equals itself as its
		// progress changes.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DownloadTaskInfo task = (DownloadTaskInfo) obj;
		if (priority != task.priority)
			return false;
		if (fileName == null) {
			if (task.fileName != null)
				return false;
		} else if (!fileName.equals(task.fileName))
			return false;
		if (remotePath == null) {
			if (task.remotePath != null)
				return false;
		} else if (!remotePath.equals(task.remotePath))
			return false;
		if (fileSize != task.fileSize)
			return false;
		if (sessionKey == null) {
			if (task.sessionKey != null)
				return false;
		} else if (!sessionKey.equals(task.sessionKey))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Mixes the same five fields as equals, so equal infos hash alike. The long size is folded
		// into an int by xoring its high and low halves.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fileName == null) ? 0 : fileName.hashCode());
		result = prime * result + ((remotePath == null) ? 0 : remotePath.hashCode());
		result = prime * result + (int) (fileSize ^ (fileSize >>> 32));
		result = prime * result + ((sessionKey == null) ? 0 : sessionKey.hashCode());
		result = prime * result + priority;
		return result;
	}
}
