package com.mivaro.statistics.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 统计用的摘要器，init 时准备 MD5
 */
public class Encryptor {
	private MessageDigest digest;

	public void init() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			digest = null;
		}
	}
}
