package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the messaging app's (WeChat's) SDK. It sends nothing: it records the app ids
 * registered and the requests and responses the app sends, so tests can read them. An intent
 * from the messaging app is stood in for by these extras: EXTRA_COMMAND_TYPE (3 = the messaging
 * app asks for a message, handed to onReq) with EXTRA_TRANSACTION, or EXTRA_ERR_CODE (a response
 * to something the app sent, handed to onResp).
 */
public class StandInWXAPI implements IWXAPI {
	public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	public static final String EXTRA_TRANSACTION = "_wxapi_basereq_transaction";
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	public static final List<String> registeredApps = new ArrayList<String>();
	public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
	public static final List<BaseResp> sentResponses = new ArrayList<BaseResp>();

	@Override
	public boolean registerApp(String appId) {
		registeredApps.add(appId);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null) {
			return false;
		}
		if (extras.containsKey(EXTRA_ERR_CODE)) {
			final int type = extras.getInt(EXTRA_COMMAND_TYPE);
			BaseResp resp = new BaseResp() {
				@Override
				public int getType() {
					return type;
				}
			};
			resp.errCode = extras.getInt(EXTRA_ERR_CODE);
			resp.transaction = extras.getString(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
		if (extras.getInt(EXTRA_COMMAND_TYPE) == 3) {
			handler.onReq(new GetMessageFromWX.Req(extras));
			return true;
		}
		return false;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		sentRequests.add(req);
		return true;
	}

	@Override
	public boolean sendResp(BaseResp resp) {
		sentResponses.add(resp);
		return true;
	}
}
