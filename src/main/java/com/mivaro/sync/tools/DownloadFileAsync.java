/*
 * Runs a file download off the UI thread and reports its stages to a Handler. onPreExecute sends
 * what 50, and doInBackground passes the URL and a RefreshUpdate to NetworkTool.downloadFile.
 * Progress arrives as what 54 with an Integer percentage. onPostExecute sends what 51 with the
 * returned file name, which is null when the path is missing or does not start with "http".
 */
package com.mivaro.sync.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

public class DownloadFileAsync extends AsyncTask<String, String, String> {
	private Handler mHandler = null;
	private Context mContext = null;

	public DownloadFileAsync(Context ctx, Handler handler) {
		mContext = ctx;
		mHandler = handler;
	}

	@Override
	protected String doInBackground(String... path) {
		String fileName = null;
		if (path != null && path.length > 0) {
			GlobalTool.printLog("download path == " + path[0]);
			String filedown = path[0];
			if (!filedown.startsWith("http")) {
				GlobalTool.printLog("server download url illeagle");
				return null;
			}
			RefreshUpdate ap = new RefreshUpdate(this);
			fileName = NetworkTool.downloadFile(mHandler, filedown, ap,
					mContext);
		} else {
			GlobalTool.printLog("download path is null");
			return null;
		}
		return fileName;
	}

	@Override
	protected void onPostExecute(String result) {
		Message msg = new Message();
		// 下载完成
		msg.what = 51;
		msg.obj = result;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 开始下载
		mHandler.sendEmptyMessage(50);
	}

	public static class RefreshUpdate {
		private final DownloadFileAsync task;
		private long fileSize;

		public RefreshUpdate(DownloadFileAsync task) {
			this.task = task;
		}

		public void initFileSize(long fileSize) {
			this.fileSize = fileSize;
		}

		public void refreshProgress(long progress) {
			// Multiplying before dividing keeps precision in long arithmetic: 512 of 2048 bytes
			// gives 100 * 512 / 2048 = 25. initFileSize must have set a nonzero size first.
			int itemp = (int) (100 * progress / fileSize);
			task.publishProgress(new String[] { itemp + "" });
		}
	}

	@Override
	protected void onProgressUpdate(String[] values) {
		if (values != null && values.length > 0) {
			int ii = Integer.parseInt(values[0]);
			Message msg = new Message();
			// 下载进度
			msg.what = 54;
			msg.obj = ii;
			mHandler.sendMessage(msg);
		}
	}
}
