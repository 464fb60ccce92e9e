/*
 * Describes one file field of a multipart upload: field name, file name, content type and the file
 * itself. The constructor opens a FileInputStream on the file straight away, so each instance
 * holds an open stream that its consumer must close. UploadTask reads that stream and closes it in
 * doUpload.
 */
package com.mivaro.netdisk.core.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class MultipartPart {
	// file name
	private String fileName;
	
	private String fieldName;
	
	private String contentType = "application/octet-stream";
	
	// The byte array of data if not using file or stream
	private byte[] bytes;
	
	// data file
	private File file;
	
	private InputStream stream;
	
	public MultipartPart(String fileName, File file, String key, String contentType) {
		super();
		this.fileName = fileName;
		this.fieldName = key;
		this.file = file;
		// If the file cannot be opened, the stack trace is printed and stream stays null.
		try {
			this.stream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (contentType != null) {
			this.contentType = contentType;
		}
	}

	/**
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @return the stream
	 */
	public InputStream getStream() {
		return stream;
	}

	/**
	 * @return the bytes
	 */
	public byte[] getBytes() {
		return bytes;
	}

	public String getName() {
		return fileName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getContentType() {
		return contentType;
	}
	/**
	 * 返回文件名中最后一个点起的后缀，没有则返回空串
	 */
	public String getSuffix() {
		// Example: "IMG_1.jpg" gives ".jpg", "a.tar.gz" gives ".gz", and ".profile" gives the
		// whole name.
		int pos;
		String result = "";
		if(fileName!=null) {
			pos = fileName.lastIndexOf(".");
			if(pos>=0) {
				result = fileName.substring(pos);
			}
		}
		return result;
	}

}
