package com.mivaro.netdisk.ui.localfile.browse;

import java.util.HashSet;

/**
 * MIME types that count as documents in the Doc category: text, PDF and the office formats.
 */
public class MimeTypeSet extends HashSet<String> {

	private static final long serialVersionUID = 1L;

	public MimeTypeSet() {
		add("text/plain");
		add("application/pdf");
		add("application/msword");
		add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		add("application/vnd.ms-excel");
		add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		add("application/vnd.ms-powerpoint");
		add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
	}
}
