/*
 * Describes one upload task: its local file, target directory, size, progress, state and the time
 * it was added. equals and hashCode use only the file path, size, target directory and source. As
 * a result, the same file chosen again for the same directory matches an existing task whatever
 * its progress or state. getStateText maps the state code to a string resource.
 */
package com.mivaro.netdisk.core.upload;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;

/**
 * 上传实体类
 */
public class UploadItem implements Comparable {

	/**
	 * 文件本地路径
	 */
	private String filePath;

	/**
	 * 基本名，与扩展名组成显示文件名
	 */
	private String baseName;

	/**
	 * 文件名称
	 */
	private String fileName;

	/**
	 * 文件大小
	 */
	private long fileSize;

	/**
	 * 上传进度
	 */
	private long progress;

	/**
	 * 标志位，1表示已设置
	 */
	private int flag;

	/**
	 * 文件上传归属的目录
	 */
	private String targetDir;

	/**
	 * 文件来源
	 */
	private int source;

	/**
	 * 任务加入时间
	 */
	private String date;

	/**
	 * 状态
	 * <p><li>1：上传中 <li>2：暂停 <li>3：排队 <li>6：失败 <li>7：等待网络
	 */
	private int state;


	/**
	 * 比较
	 * @return
	 * 		始终返回0
	 */
	public int compareItems(UploadItem arg0) {
		// Every pair compares as equal, so a priority queue of these items gets no ordering from
		// compareTo.
		return 0;
	}

	@Override
	public int compareTo(Object o) {
		// Passing anything other than an UploadItem throws ClassCastException.
		return this.compareItems((UploadItem) o);

	}

	public String getFileName() {
		return fileName;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getTargetDir() {
		return targetDir;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setTargetDir(String targetDir) {
		this.targetDir = targetDir;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	public long getProgress() {
		return progress;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getBaseName() {
		return baseName;
	}

	public int getState() {
		return state;
	}

	public int getSource() {
		return source;
	}

	/**
	 * Only the value 1 counts as set; any other flag value is unset.
	 */
	public boolean isFlagSet() {
		return 1 == flag;
	}

	public int getFlag() {
		return flag;
	}

	public String getDate() {
		return date;
	}

	/**
	 * Returns a string resource id rather than text; unlisted states, such as 4, map to
	 * R.string.failure.
	 */
	public int getStateText() {
		int stateStringId;
		switch (state) {
		case 1:
			stateStringId = R.string.uploading_text;
			break;
		case 2:
			stateStringId = R.string.pause_text;
			break;
		case 3:
			stateStringId = R.string.quene_text;
			break;
		case 6:
			stateStringId = R.string.upload_failure_text;
			break;
		case 7:
			// The choice is made from the isWifi setting at call time: wait_wifi when it is true,
			// otherwise wait_network.
			stateStringId = SuningNetDiskApplication.getInstance().getSettings()
					.isWifi() ? R.string.wait_wifi
					: R.string.wait_network;
			break;
		default:
			stateStringId = R.string.failure;
			break;
		}
		return stateStringId;
	}

	/**
	 * 返回显示文件名
	 * @return
	 * 		显示文件名
	 */
	public String getDisplayName() {
		// The extension is everything from the last dot of fileName; for example, baseName "photo"
		// with fileName "a.tar.gz" gives "photo.gz". A fileName with no dot, or a null one, adds
		// nothing, and a null baseName yields text that starts with "null".
		String ext = "";

		if (fileName != null) {
			int extPos = fileName.lastIndexOf(".");
			if (extPos >= 0)
				ext = fileName.substring(extPos);
		}
		return baseName + ext;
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
		UploadItem other = (UploadItem) obj;
		// fileName, progress, flag, date and state are left out of equality, so changing an item's
		// state does not affect list or set lookups.
		if (filePath == null) {
			if (other.filePath != null) {
				return false;
			}
		} else if (!filePath.equals(other.filePath)) {
			return false;
		}

		if (fileSize != other.fileSize) {
			return false;
		}

		if (targetDir == null) {
			if (other.targetDir != null) {
				return false;
			}
		} else if (!targetDir.equals(other.targetDir)) {
			return false;
		}

		if (source != other.source) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = prime + (filePath == null ? 0 : filePath.hashCode());
		// Folds the 64-bit size into an int the same way Long.hashCode does, which keeps hashCode
		// consistent with equals.
		result = prime * result + (int) (fileSize ^ (fileSize >>> 32));
		result = prime * result + (targetDir != null ? targetDir.hashCode() : 0);
		result = prime * result + source;
		return result;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(fileName).append(" ").append(fileSize).append(" ")
				.append(progress);
		return buffer.toString();
	}
}
