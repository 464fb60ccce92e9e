package com.mivaro.netdisk;

import android.app.ActionBar;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.netdisk.core.db.BackupRecordContract;
import com.mivaro.netdisk.core.db.FileListTable;
import com.mivaro.netdisk.core.network.ErrorCallback;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.statistics.StatisticsProcessor;

/**
 * Activity的基类：加载器回调、错误回调、提示和登录检查
 */
public class SuningNetDiskActivity extends FragmentActivity implements ErrorCallback {
	private boolean logonRequired = true;
	private boolean swipeBackEnabled = true;
	private boolean actionBarEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 需要登录的页面在当前用户为空时从保存的用户恢复
		if (logonRequired && SuningNetDiskApplication.getInstance().getUserInfo() == null) {
			UserInfo saved = SuningNetDiskApplication.getInstance().getSettings().getUserInfo();
			if (saved != null) {
				SuningNetDiskApplication.getInstance().setUserInfo(saved);
			}
		}
		ActionBar actionBar = getActionBar();
		if (!actionBarEnabled && actionBar != null) {
			actionBar.hide();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsProcessor.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsProcessor.onPause(this, null);
	}

	/** 加载器和任务的结果 **/
	public void onEvent(int eventType, Object result) {
	}

	/** 加载器和任务的错误 **/
	@Override
	public void onError(int errorCode, Exception e) {
		if (e != null) {
			e.printStackTrace();
		}
	}

	/** 分享类型等界面消息(同SuningNetDiskFragment.onMessage) **/
	public void onMessage(String message) {
	}

	public void showToast(CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/** {"userid", "type"} 得到 "userid=? and type=? " **/
	public String buildWhereClause(String[] columns) {
		StringBuffer where = new StringBuffer();
		for (int i = 0; i < columns.length; i++) {
			where.append(columns[i]).append("=? ");
			if (i < columns.length - 1) {
				where.append("and ");
			}
		}
		return where.toString();
	}

	/** 在 super.onCreate 之前调用 **/
	public void setLogonRequired(boolean logonRequired) {
		this.logonRequired = logonRequired;
	}

	public void setSwipeBackEnabled(boolean swipeBackEnabled) {
		this.swipeBackEnabled = swipeBackEnabled;
	}

	public void setActionBarEnabled(boolean actionBarEnabled) {
		this.actionBarEnabled = actionBarEnabled;
	}

	/** 当前用户的文件列表是否已备份到本地（backuprecord 有记录且 isbackfinish 为 1） **/
	public boolean isFileListBackUpFinish() {
		Cursor cursor = null;
		boolean finished = false;
		try {
			cursor = getContentResolver().query(BackupRecordContract.CONTENT_URI, new String[] { "isbackfinish" },
					buildWhereClause(new String[] { "userid" }),
					new String[] { SuningNetDiskApplication.getInstance().getUserInfo().getUserId() }, null);
			if (cursor.moveToNext()) {
				finished = cursor.getInt(cursor.getColumnIndex("isbackfinish")) == 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return finished;
	}

	/** 本地文件列表中最新的更新时间，没有记录时为 null；差异同步从此时间开始 **/
	public String getLastUpdateTime() {
		Cursor cursor = null;
		String lastUpdateTime = null;
		try {
			cursor = getContentResolver().query(FileListTable.fileUri, new String[] { "updatetime" },
					buildWhereClause(new String[] { "userid" }),
					new String[] { SuningNetDiskApplication.getInstance().getUserInfo().getUserId() }, "updatetime DESC");
			if (cursor.moveToNext()) {
				lastUpdateTime = cursor.getString(cursor.getColumnIndex("updatetime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lastUpdateTime;
	}
}
