/*
 * Stream, file and text-check helpers. They read whole streams or a UTF-8 file into memory,
 * convert text to UTF-8 bytes, check email and numeric account strings, and choose a download path
 * on external storage. getSavePath reports an unmounted card through the caller's Handler instead
 * of throwing.
 */
package com.mivaro.sync.tools;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IOTool {
	/**
	 * When external storage is mounted, makes sure its download folder exists and returns the full
	 * path of a fixed APK name inside it. Otherwise it sends message 35 to the handler and returns
	 * null, so callers must check for null.
	 */
	public static String getSavePath(Handler handler) {
		String apkName = "SNCloudsyncphoneclient.apk";
		String savePath = null;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String rootPath = Environment.getExternalStorageDirectory() + "/";
			String  filePath = rootPath + "download";
			
			GlobalTool.checkAndCreateDirectory(filePath);
			savePath = filePath + "/" + apkName;
		} else {
			handler.sendEmptyMessage(35);
		}

		return savePath;
	}
	
	/**
	 * Determine whether the email address currently entered are normal
	 * 
	 * @param emailAdd
	 * @return
	 */
	public static boolean isEmail(String emailAdd) {
		// Requires a letter first, a letter or digit just before the @, a domain that begins and
		// ends with a letter or digit, and a final dot part of letters. A string that fails the
		// pattern still passes if it ends with one fixed domain suffix. A null argument throws.
		Pattern p = Pattern
				.compile("^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
		Matcher m = p.matcher(emailAdd);
		boolean result = m.matches();

		if (!result) {
			result = emailAdd.endsWith("@qq.com");
		}

		return result;
	}

	/**
	 * Determine whether the number currently entered is normal
	 * 
	 * @param qqNo
	 * @return
	 */
	public static boolean isQQ(String qqNo) {
		// Accepts only non-empty digit strings that do not start with 0: "10" passes, while "0123"
		// and "" fail.
		Pattern p = Pattern.compile("^[1-9]*[1-9][0-9]*$");
		Matcher m = p.matcher(qqNo);
		boolean result = m.matches();

		return result;
	}

	/**
	 * Reads in 1 KB chunks until end of stream, then closes the caller's stream. If a read throws,
	 * the stream is left open.
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		while ((len = inputStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}

		inputStream.close();

		return outStream.toByteArray();
	}

	public static String readStreamToString(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		while ((len = inputStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}

		inputStream.close();

		// The bytes are decoded with the platform default charset, unlike readXMLFile, which
		// forces UTF-8.
		String resultString = outStream.toString();
		outStream.close();

		return resultString;
	}
	
	/**
	 * read data from the file
	 *
	 */
	public static String readXMLFile(File file) throws IOException {
		// Decodes the file as UTF-8 in 4096-character chunks; read returns -1 at end of file,
		// which ends the loop. The reader is closed in finally even when a read fails.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
		StringBuilder builder = new StringBuilder();
		
		char[] charArray = new char[4096];
		int index = 0;
		
		try {
		while(true) {
			index = reader.read(charArray);
			if(index > 0) {
				builder.append(charArray, 0, index);
			} else {
				break;
			}
		}
		
		} finally {
			reader.close();
		}
		
		return builder.toString();
	}

	public static byte[] string2Byte(String entryText)
			throws UnsupportedEncodingException {

		byte[] sendBytes = null;

		// Returns null, not an empty array, for null or empty text.
		if (!TextUtils.isEmpty(entryText)) {
			sendBytes = entryText.getBytes("utf-8");
		}

		return sendBytes;
	}
}
