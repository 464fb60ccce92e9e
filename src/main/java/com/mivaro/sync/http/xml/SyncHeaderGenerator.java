package com.mivaro.sync.http.xml;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.sync.tools.GlobalTool;
import com.mivaro.sync.tools.ModifySharedPreference;
import com.mivaro.thirdClass.core.Authentication;
import com.mivaro.thirdClass.core.Cred;
import com.mivaro.thirdClass.core.Meta;

/**
 * Generate head type
 */
public class SyncHeaderGenerator {

	/**
	 * The type declaration data to express the authentication
	 * 
	 * @return Cred, or null when no user data is stored
	 */
	public static Cred initialCredData(Context context) {
		Cred cred = null;
		String credType = ModifySharedPreference.getPreferencesStringValue(context, "global",
				"cred_type");
		String credFormat = ModifySharedPreference.getPreferencesStringValue(context, "global",
				"cred_format");
		String encrypt_user = ModifySharedPreference.getPreferencesStringValue(context, "global",
				"encrypt_user");
		if (TextUtils.isEmpty(encrypt_user)) {
			GlobalTool.printLog("credData is null, maybe user can not login...");
			return null;
		}
		Authentication authentication = new Authentication();
		Meta meta = new Meta();
		meta.setFormat(credFormat);
		meta.setType(credType);
		authentication.setMeta(meta);
		authentication.setData(encrypt_user);
		cred = new Cred(authentication);
		return cred;
	}

	/**
	 * Generate head of meta
	 * 
	 * @return meta with maximum message and object sizes
	 */
	public static Meta initialMetaInfo() {
		Meta meta = new Meta();
		meta.setMaxMsgSize(262144L);
		meta.setMaxObjSize(5000000L);
		return meta;
	}

}
