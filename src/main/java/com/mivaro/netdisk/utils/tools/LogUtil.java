/*
 * Static logging helpers around writeLogToFile, which writes text to the log path from the
 * application settings, creates folders and the file as needed, and passes I/O errors to logDebug
 * instead of throwing.
 */
package com.mivaro.netdisk.utils.tools;

import com.mivaro.netdisk.SuningNetDiskApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * @ClassName: LogUtil
 * @Description: 日志工具类
 */
public class LogUtil {
	public static void logDebug(String message) {
	}
	
	public static void logInfo(String message) {
	}

	public static void logError(String message) {
	}
	
	public static void logDebug(String tag, String message) {
	}
	
	public static void logDebug(Object obj, String message) {
	}
	
	public static void logInfo(String tag, String message) {
	}
	
	public static void logInfo(Object obj, String message) {
	}

	public static void logError(String tag, String message) {
	}

	public static void logWarn(String message) {
	}

	public static void logWarn(String tag, String message) {
	}
	
	/**
	 * Static synchronization makes concurrent callers in this process write one at a time, so
	 * their text does not interleave.
	 */
	public synchronized static void writeLogToFile(String content, boolean append) {
		String path = SuningNetDiskApplication.getInstance().getSettings().getLogPath();
		File fLog = new File(path);
		if (!fLog.getParentFile().exists()) {
			fLog.getParentFile().mkdirs();
		}
		if (!fLog.exists()) {
			try {
				fLog.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Checked again because createNewFile may have failed; only an existing file is opened.
		if (fLog.exists()) {
			BufferedWriter wr = null;
			try {
				wr = new BufferedWriter(new FileWriter(fLog, append));
				wr.write(content);
				// Empty content writes nothing and no line break, so a call with "" and append
				// false just truncates the file.
				if (content.length() > 0) {
					//在log段尾添加换行符
					wr.newLine();
				}
			} catch (IOException e) {
				logDebug(e.getMessage());
			} finally {
				if (wr != null) {
					try {
						wr.close();
					} catch (IOException e) {
						logDebug(e.getMessage());
					}
				}
			}
		} else {
			logDebug("LogUtil", "Log File is not exists!");
		}
	}
}
