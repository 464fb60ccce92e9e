package com.mivaro.netdisk;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.netdisk.core.network.ErrorCallback;
import com.mivaro.netdisk.model.UserInfo;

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
}
