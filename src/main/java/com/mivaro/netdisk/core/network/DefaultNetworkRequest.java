/*
 * Builds a request for a URL with no start or end tag and with asData false. It then adds the
 * app's user agent, Base64-encoded without line breaks, as the "T-Info" form field, and logs the
 * same encoded value.
 */
package com.mivaro.netdisk.core.network;

import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.InputStream;

public class DefaultNetworkRequest extends BaseRequest {
    public DefaultNetworkRequest(String url) {
        this(url, null, null, false);
		String userAgent = ToolUtils.getUserAgent(SuningNetDiskApplication.getInstance());
        LogUtil.logInfo("DefaultNetworkRequest", android.util.Base64.encodeToString(userAgent.getBytes(), android.util.Base64.NO_WRAP));
        addFormField("T-Info", android.util.Base64.encodeToString(userAgent.getBytes(), android.util.Base64.NO_WRAP));
    }

    public DefaultNetworkRequest(String url, String startTag, String endTag, boolean asData){
        super(url, startTag, endTag, asData);
    }

    @Override
    public void parseResponse(InputStream input, int length) {

    }
}
