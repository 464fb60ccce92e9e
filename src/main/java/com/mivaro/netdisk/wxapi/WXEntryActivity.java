/*
 * Receives callbacks from the WeChat SDK. onCreate builds the API object and passes it the
 * launching intent, onNewIntent does the same for later intents, and the SDK then calls onReq or
 * onResp on this activity. A request of type 3 finishes the activity. A response has its error
 * code mapped to a string resource, which is shown as a toast before the activity finishes.
 */
package com.mivaro.netdisk.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends SuningNetDiskActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxentry);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent instead of the one that
		// first started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
        // Request types other than 3 are ignored and leave the activity open.
        switch (req.getType()) {
        case 3: // WeChat asks this app for a message
        	finish();
            break;
        default:
            break;
        }
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = R.string.errcode_success;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = R.string.errcode_cancel;
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            result = R.string.errcode_deny;
            break;
        // Any code other than the three handled ones, including new codes, falls here, so the
        // initial 0 is always replaced before showToast.
        default:
            result = R.string.errcode_unknown;
            break;
        }
        showToast(result);
        finish();
	}
}
