/*
 * Parses a share-list JSON reply into the share key, whether an extraction code is needed, and a
 * list of FileInfo entries. A missing key leaves its field null, so getList and getNeedExtractCode
 * may return null.
 */
package com.mivaro.netdisk.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareListResult {

	private String sk;// 分享地址
	private List<FileInfo> list = null;
	private Boolean needExtractCode;// 是否需要私密分享
	

	public ShareListResult() {

	}

	public ShareListResult(JSONObject object) throws JSONException {
		if (object.has("sk")) {
			this.sk = object.getString("sk");
		}

		if (object.has("isNeedExtractCode")) {
			this.needExtractCode = object.getBoolean("isNeedExtractCode");
		}

		if (object.has("list")) {
			JSONArray jsonArray = object.getJSONArray("list");
			list = new ArrayList<FileInfo>();
			Log.d("hyt.9.10", "------list.length()"+jsonArray.length());

			// Each element is parsed by FileInfo, in array order.
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(new FileInfo(jsonArray.getJSONObject(i)));
			}
						
		}
	}

	public Boolean getNeedExtractCode() {
		return needExtractCode;
	}

	public List<FileInfo> getList() {
		return list;
	}

}
