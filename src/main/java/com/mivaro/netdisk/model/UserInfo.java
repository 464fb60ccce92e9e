/*
 * Holds the signed-in user's account data: identifiers, the private-space id and whether its
 * password is set, display details, space usage and backup counts. It is built from a server JSON
 * object, copying each key only when present. It can travel between components as a Parcelable and
 * is also declared Serializable. writeToParcel writes all seventeen fields and the private Parcel
 * constructor reads them back in the same order, so the two lists must change together.
 */
package com.mivaro.netdisk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Parcelable, Serializable {
	private String uid;
	private String active;// 是否激活
	private String phoneNum;// 手机号码
	private String rootId;// 根目录ID
	private String userId;// 用户Id
	private String boxId;// 私密空间ID
	private String nickName;// 用户昵称
	private String sessionId;
	private String totalUsedSpace;// 已使用空间
	private String totalSpace;// 总空间
	/**
	 * Starts as an empty string, so without a headPortrait key getHeadPortrait returns "" rather
	 * than null.
	 */
	private String headPortrait = "";// 头像
	private String signature;// 个人签名
	private boolean havaBoxPwd;// 私密空间密码,true-已设置,false-未设置
	private String syncFolderId;// 同步文件夹ID
	private String smsCount;// 已备份短信数目
	private String contactCount;// 已备份联系人数目
	/**
	 * Read from JSON as an int; it stays 0 when the key is absent.
	 */
	private int relatedFlag = 0;// 个人信息是否关联过

	public String getActive() {
		return active;
	}

	public void setRelatedFlag(int relatedFlag) {
		this.relatedFlag = relatedFlag;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	public void setHavaBoxPwd(boolean havaBoxPwd) {
		this.havaBoxPwd = havaBoxPwd;
	}

	public String getRootId() {
		return rootId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}

	public String getBoxId() {
		return boxId;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setTotalUsedSpace(String totalUsedSpace) {
		this.totalUsedSpace = totalUsedSpace;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setTotalSpace(String totalSpace) {
		this.totalSpace = totalSpace;
	}

	public String getTotalUsedSpace() {
		return totalUsedSpace;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getTotalSpace() {
		return totalSpace;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public String getSignature() {
		return signature;
	}

	public boolean isHavaBoxPwd() {
		return havaBoxPwd;
	}

	public UserInfo() {}

	/**
	 * Copies each key only when present. Most values are read as strings; havaBoxPwd comes from
	 * the isHavaBoxPwd key as a boolean, and relatedFlag is read as an int.
	 */
	public UserInfo(JSONObject jo) throws JSONException {
		if (jo.has("uid")) {
			uid = jo.getString("uid");
		}

		if (jo.has("active")) {
			active = jo.getString("active");
		}

		if (jo.has("phoneNum")) {
			phoneNum = jo.getString("phoneNum");
		}

		if (jo.has("rootId")) {
			rootId = jo.getString("rootId");
		}

		if (jo.has("userId")) {
			userId = jo.getString("userId");
		}

		if (jo.has("boxId")) {
			boxId = jo.getString("boxId");
		}

		if (jo.has("nickName")) {
			nickName = jo.getString("nickName");
		}

		if (jo.has("sessionId")) {
			sessionId = jo.getString("sessionId");
		}

		if (jo.has("totalUsedSpace")) {
			totalUsedSpace = jo.getString("totalUsedSpace");
		}

		if (jo.has("totalSpace")) {
			totalSpace = jo.getString("totalSpace");
		}

		if (jo.has("headPortrait")) {
			headPortrait = jo.getString("headPortrait");
		}

		if (jo.has("signature")) {
			signature = jo.getString("signature");
		}

		if (jo.has("isHavaBoxPwd")) {
			havaBoxPwd = jo.getBoolean("isHavaBoxPwd");
		}

		// SmsCount and SyncFolderId begin with a capital letter, unlike the other keys. JSONObject
		// keys are case-sensitive, so they must be spelled exactly this way.
		if (jo.has("SmsCount")) {
			smsCount = jo.getString("SmsCount");
		}

		if (jo.has("SyncFolderId")) {
			syncFolderId = jo.getString("SyncFolderId");
		}

		if (jo.has("contactCount")) {
			contactCount = jo.getString("contactCount");
		}

		if (jo.has("relatedFlag")) {
			relatedFlag = jo.getInt("relatedFlag");
		}
	}

	public String getSyncFolderId() {
		return syncFolderId;
	}

	public String getContactCount() {
		return contactCount;
	}

	public String getSmsCount() {
		return smsCount;
	}

	public int getRelatedFlag() {
		return relatedFlag;
	}

	public String getUid() {
		return uid;
	}

	/** Rebuilds instances written by writeToParcel. */
	public static final Parcelable.Creator<UserInfo> CREATOR = new UserInfoCreator();

	/**
	 * Rebuilds each instance through the private Parcel constructor; newArray only allocates an
	 * empty array.
	 */
	static class UserInfoCreator implements Parcelable.Creator<UserInfo> {
		@Override
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them. Moving any line on either side
	 * shifts every later field.
	 */
	private UserInfo(Parcel parcel) {
		this.uid = parcel.readString();
		this.active = parcel.readString();
		this.phoneNum = parcel.readString();
		this.rootId = parcel.readString();
		this.userId = parcel.readString();
		this.boxId = parcel.readString();
		this.nickName = parcel.readString();
		this.sessionId = parcel.readString();
		this.totalUsedSpace = parcel.readString();
		this.totalSpace = parcel.readString();
		this.headPortrait = parcel.readString();
		this.signature = parcel.readString();
		// havaBoxPwd was written with writeValue, so it returns as a Boolean that is auto-unboxed
		// on assignment.
		this.havaBoxPwd = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
		this.syncFolderId = parcel.readString();
		this.smsCount = parcel.readString();
		this.contactCount = parcel.readString();
		this.relatedFlag = parcel.readInt();
	}


	/**
	 * The order must stay identical to the Parcel constructor. The boolean goes through writeValue
	 * and relatedFlag through writeInt, matching how they are read back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(active);
		dest.writeString(phoneNum);
		dest.writeString(rootId);
		dest.writeString(userId);
		dest.writeString(boxId);
		dest.writeString(nickName);
		dest.writeString(sessionId);
		dest.writeString(totalUsedSpace);
		dest.writeString(totalSpace);
		dest.writeString(headPortrait);
		dest.writeString(signature);
		dest.writeValue(havaBoxPwd);
		dest.writeString(syncFolderId);
		dest.writeString(smsCount);
		dest.writeString(contactCount);
		dest.writeInt(relatedFlag);
	}

}
