/*
 * Mutable holder for one file transfer: name, path, size as a long, type, MD5 text and an integer
 * progress. It only stores what callers set, with no checks on range or format. fileType and
 * progress can be set but have no getters here.
 */
package com.mivaro.netdisk.model;

public class TransferTask {

	
    private String fileName;// 文件名

    private String filePath;

    private long fileSize;

    private String fileType;
    
    
    private String md5;
    
    private int progress;
    
    public String getFileName() {
        return fileName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
    

}
