/*
 * Describes one share link. The JSON constructor reads only the short link and the extract code,
 * while the file name, title and share type are set through setters. getIconResource turns the
 * numeric shareType into a drawable, and writeToParcel writes all five fields in order for
 * CREATOR.
 */
package com.mivaro.netdisk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.utils.tools.FileTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfo implements Parcelable{
	String fileName;
	/**
	 * Starts empty rather than null, so getShareTitle returns "" until setShareTitle is called.
	 */
	String shareTitle="";
	String shareType;
	String shortShareLink;
	String extractCode;
	
	public ShareInfo() {
	}
	
	public ShareInfo(JSONObject json) throws JSONException {
		if (json.has("shortShareLink")) {
			shortShareLink = json.getString("shortShareLink");
		}
		if (json.has("extractCode")) {
			extractCode = json.getString("extractCode");
		}
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(shareTitle);
		dest.writeString(shareType);
		dest.writeString(shortShareLink);
		dest.writeString(extractCode);
	}
	/**
	 * Returns the text after the last dot, so "song.mp3" gives "mp3". A null name, a name with no
	 * dot, or one ending in a dot gives "".
	 */
	private String getFileExtension(String name) {
		if (name == null) {
			return "";
		}
		int lastDotPos = name.lastIndexOf(".");
		if (lastDotPos >= 0 && lastDotPos + 1 < name.length()) {
			return name.substring(lastDotPos + 1);
		} else {
			return "";
		}
	}
	public String getShortShareLink() {
		return shortShareLink;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getExtractCode() {
		return extractCode;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	/**
	 * shareType must hold a decimal integer, because parseInt throws on anything else, including
	 * null. Values 0 to 3 select fixed icons: ic_piliang, then the picture, music and movie icons.
	 * Values 4 to 6 ask FileTypeUtil for an icon based on the file name's extension. Any other
	 * number keeps ic_app.
	 */
	public int getIconResource() {
		int resId=R.drawable.ic_app;
		switch (Integer.parseInt(shareType)) {
		case 0:
			resId=R.drawable.ic_piliang;
			break;
		case 1:
			resId=R.drawable.icon_list_picture;
			break;
		case 2:
			resId=R.drawable.icon_list_music;
			break;
		case 3:
			resId=R.drawable.icon_list_movie;
			break;
		case 4:
			resId = FileTypeUtil.getFileIconRes(getFileExtension(fileName));
			break;
		case 5:
			resId = FileTypeUtil.getFileIconRes(getFileExtension(fileName));
			break;
		case 6:
			resId = FileTypeUtil.getFileIconRes(getFileExtension(fileName));
			break;
		default:
			break;
		}
		return resId;
	}

	public static final Parcelable.Creator<ShareInfo> CREATOR = new ShareInfoCreator();
}
