/*
 * Computes the MD5 digest of a file and renders it as lowercase hex. calMD5Interface opens the
 * path, fileDigest streams the contents through a DigestInputStream in 4096-byte reads, and
 * byte2hex turns the 16 digest bytes into a 32-character string. Errors come out of fileDigest as
 * exceptions, but calMD5Interface turns them into a null result.
 */
package com.mivaro.sync.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CalMD5Tool {
	/**
	 * 二进制转字符串
	 */

	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes 255 and
			// prints as "ff" rather than "ffffffff", while byte 10 prints "a" and is padded below
			// to "0a".
			stmp = (java.lang.Integer.toHexString(b[i] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs;
	}

	public static String calMD5Interface(String filePath) {
		String md5_digest = null;
		File file = new File(filePath);
		try {
			byte[] digest = fileDigest(file);
			md5_digest = byte2hex(digest);
		} catch (NoSuchAlgorithmException e) {
			GlobalTool.printLogE(" ExceptionFileName : "+Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLogE(" ExceptionLineNum : "+Thread.currentThread().getStackTrace()[2].getLineNumber());
		} catch (IOException e) {
			GlobalTool.printLogE(" ExceptionFileName : "+Thread.currentThread().getStackTrace()[2].getFileName());
			GlobalTool.printLogE(" ExceptionLineNum : "+Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
		// The result is null when the algorithm is missing or the file can't be read; the log
		// records a stack frame's file name and line number, not the exception text.
		return md5_digest;
	}

	/**
	 * 文件MD5校验
	 * 
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */

	public static byte[] fileDigest(File file) throws IOException,
			NoSuchAlgorithmException {
		MessageDigest messagedigest;
		try {
			messagedigest = MessageDigest.getInstance("MD5");
			FileInputStream fileinputstream = new FileInputStream(file);
			DigestInputStream digestinputstream = new DigestInputStream(
					fileinputstream, messagedigest);
			try {
				int size = fileinputstream.available();
				boolean flag = true;
				int offset = 0;
				while (flag) {
					byte abyte0[] = new byte[4096];
					// Reading only pushes the data through the digest, and the buffer contents are
					// discarded; the loop ends when read returns -1 at end of file.
					int n = digestinputstream.read(abyte0, 0, abyte0.length);
					if (n == -1) {
						flag = false;
					} else {
						offset += n;
					}
				}
				// digest() also resets messagedigest, so it must come after the whole file has
				// been read.
				return messagedigest.digest();
			} finally {
				fileinputstream.close();
				digestinputstream.close();
			}
		} catch (NoSuchAlgorithmException e) {
			throw new NoSuchAlgorithmException(e);
		} catch (IOException e) {
			throw new IOException(e);
		}
	}

}
