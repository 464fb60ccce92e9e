/*
 * Adds files to the upload queue on a background thread while a progress dialog is shown.
 * doInBackground builds an UploadItem for each existing path, then retries or replaces matching
 * tasks already known to UploadManager. It then stores the new items and queues them.
 * onPostExecute dismisses the dialog, shows a toast and may switch to another activity.
 */
package com.mivaro.netdisk.core.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.ui.frame.MainActivity;
import com.mivaro.netdisk.ui.home.SafeBoxActivity;
import com.mivaro.netdisk.ui.quickshare.InboxActivity;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 上传任务添加器
 */
public class UploadTaskAdder extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private String[] filePaths;
	private String targetDir;
	private ProgressDialog progressDialog;
	/**
	 * When true, completion opens SafeBoxActivity instead of following the default navigation.
	 */
	private boolean openSafeBox;

	public UploadTaskAdder(Activity activity, String[] filePaths,
			String targetDir) {
		this.activity = activity;
		this.filePaths = filePaths;
		this.targetDir = targetDir;
		openSafeBox = false;
		progressDialog = DialogUtil.createCustomDialog(
				activity, R.layout.dialog_progress, R.string.addint_task);
	}

	public UploadTaskAdder(Activity activity, String[] filePaths,
			String targetDir, boolean openSafeBox) {
		this.activity = activity;
		this.filePaths = filePaths;
		this.targetDir = targetDir;
		this.openSafeBox = openSafeBox;
		progressDialog = DialogUtil.createCustomDialog(
				activity, R.layout.dialog_progress, R.string.addint_task);
	}

	protected Void addUploadTasks(Void... voids) {
		List<UploadItem> tempInfos = new ArrayList<UploadItem>();
		for (String filePath : filePaths) {
			File uploadFile = new File(filePath);
			// Paths that do not exist are skipped without notice.
			if (uploadFile.exists()) {
				UploadItem fileInfo = new UploadItem();
				fileInfo.setFilePath(filePath);
				fileInfo.setFileName(uploadFile.getName());
				fileInfo.setFileSize(uploadFile.length());
				fileInfo.setProgress(0);
				fileInfo.setFlag((0));
				fileInfo.setTargetDir(targetDir);
				fileInfo.setSource(1);
				fileInfo.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date()));
				// New items start queued (state 3) at progress 0 with source 1, and equals matches
				// them against existing tasks by path, size, target directory and source.
				fileInfo.setState(3);
				tempInfos.add(fileInfo);
			}
		}

		// 已存在且失败的任务重新上传，不再重复添加
		List<UploadItem> uploadItems = UploadManager.getInstance()
				.getAllItems();

		for (UploadItem fileInfo : uploadItems) {
			// A failed task (state 6) for the same file is retried instead of being added again,
			// and the matching item is dropped from the new list.
			if (tempInfos.contains(fileInfo) &&
					fileInfo.getState() == 6) {
				UploadManager.getInstance().retryUploadTask(fileInfo);
				tempInfos.remove(fileInfo);
			}
		}
		
		for (UploadItem fileInfo : tempInfos) {
			int taskPosition = UploadManager.getInstance().getAllItems()
					.indexOf(fileInfo);
			if (taskPosition >= 0) {
				UploadItem taskinfo = UploadManager.getInstance()
						.getAllItems().get(taskPosition);
				// A matching task in state 4 is removed from the list returned by getAllItems and
				// deleted from the database so the file can be added again. Tasks in other states
				// remain and are filtered out below.
				if (taskinfo.getState() == 4) {
					// 删除上传管理器及数据库中的旧任务
					UploadManager.getInstance().getAllItems()
							.remove(taskinfo);
					
					NetDiskDbUtil.deleteUploadTasks(new UploadItem[] { taskinfo });
				}
			}
		}
		// Drops every new item that still equals a known task, so only unseen files are inserted
		// and queued.
		tempInfos.removeAll(UploadManager.getInstance().getAllItems());
		
		// 将上传任务信息添加到数据库
		NetDiskDbUtil.insertUploadTasks(tempInfos);

		// 再调用UploadManager将任务添加到上传列表等待线程处理
		if (tempInfos.size() > 0) {
			// The database insert runs first, even for an empty list; only a non-empty list is
			// handed to the manager.
			UploadManager.getInstance().addUploadTasks(tempInfos);
		}
		return null;
	}

	protected void onAddComplete(Void result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		Toast.makeText(activity, "添加成功", Toast.LENGTH_LONG).show();
		// With openSafeBox set, SafeBoxActivity opens. Otherwise MainActivity opens, unless the
		// current activity is already a MainActivity or an InboxActivity. Whenever a new activity
		// opens, the current one finishes.
		if (openSafeBox) {
			Intent intent = new Intent(activity, SafeBoxActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else if (!(activity instanceof MainActivity)
				&& !(activity instanceof InboxActivity)) {
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return addUploadTasks(arg0);
	}

	@Override
	protected void onPostExecute(Void result) {
		onAddComplete(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}
}
