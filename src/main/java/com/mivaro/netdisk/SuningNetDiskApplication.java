package com.mivaro.netdisk;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;

import com.mivaro.netdisk.core.db.UserTable;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.prefs.AppPreferences;

/**
 * 应用入口：持有当前用户、偏好设置和头像
 */
public class SuningNetDiskApplication extends Application {
	public static SuningNetDiskApplication instance;

	private AppPreferences settings;
	private UserInfo userInfo;
	private Bitmap userPhoto;
	private boolean loggedOut;
	private String uploadFilePath;

	public static SuningNetDiskApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		settings = new AppPreferences(getSharedPreferences("global", MODE_PRIVATE));
	}

	public AppPreferences getSettings() {
		return settings;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public Bitmap getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(Bitmap userPhoto) {
		this.userPhoto = userPhoto;
	}

	/** 用户主动注销后不再自动登录 **/
	public boolean isLoggedOut() {
		return loggedOut;
	}

	public void setLoggedOut(boolean loggedOut) {
		this.loggedOut = loggedOut;
	}

	/** 其他应用分享进来、等待上传的文件路径 **/
	public String getUploadFilePath() {
		return uploadFilePath;
	}

	public void setUploadFilePath(String uploadFilePath) {
		this.uploadFilePath = uploadFilePath;
	}

	/** 保存用户到偏好设置和users表 **/
	public void saveUserInfo(UserInfo info) {
		settings.saveUserInfo(info);
		ContentValues values = new ContentValues();
		values.put(UserTable.USER_ID, info.getUserId());
		values.put(UserTable.ROOT_ID, info.getRootId());
		values.put(UserTable.BOX_ID, info.getBoxId());
		values.put(UserTable.USER_NAME, info.getNickName());
		values.put(UserTable.PHONE_NUM, info.getPhoneNum());
		values.put(UserTable.TOTAL_SPACE, info.getTotalSpace());
		values.put(UserTable.TOTAL_USEDSPACE, info.getTotalUsedSpace());
		values.put(UserTable.HEAD_PORTRAIT, info.getHeadPortrait());
		values.put(UserTable.SIGNATURE, info.getSignature());
		values.put(UserTable.ISHAVABOXPWD, info.isHavaBoxPwd() ? 1 : 0);
		int rows = getContentResolver().update(UserTable.usersUri, values,
				UserTable.USER_ID + "=?", new String[] { info.getUserId() });
		if (rows == 0) {
			getContentResolver().insert(UserTable.usersUri, values);
		}
	}
}
