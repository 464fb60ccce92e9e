/*
 * Reads the share count and the points as JSON strings when their keys exist; only the points have
 * a getter.
 */
package com.mivaro.netdisk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserScore {
	
	private String shareNum;//分享文件
	private String integral;//我的积分
	
	public UserScore(JSONObject object) throws JSONException{
		if(object.has("myShareNum")){
			this.shareNum = object.getString("myShareNum");
		}
		if(object.has("integral")){
			this.integral = object.getString("integral");
		}
	}
	
	public String getIntegral() {
		return integral;
	}
	
	

	
}
