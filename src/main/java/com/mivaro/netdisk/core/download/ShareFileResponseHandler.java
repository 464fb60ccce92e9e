/*
 * Parses the server reply for a shared-file download into a DownloadInfo stored on the task's
 * source field; both parse methods return null.
 */
package com.mivaro.netdisk.core.download;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.netdisk.core.network.ResponseParser;

class ShareFileResponseHandler implements ResponseParser {

    /*  ------------------- 属性 ----------------------  */
    final ShareFileDownloadTask task;

    /*  ------------------- 基本方法 ----------------------  */
    ShareFileResponseHandler(ShareFileDownloadTask task) {
        this.task = task;
    }

    public DownloadInfo parseResponse(String method, String code, String msg, String data) {
        if (code.equalsIgnoreCase("pan_shareopt_0001_e")) {

        } else if (code.equalsIgnoreCase("pan_interceptor_0000_e")) {

        }

        // The body is parsed whatever the code is; malformed JSON or a missing data object sets
        // task.source to null instead.
        JSONObject content;
        try {
            content = new JSONObject(data);
            task.source = new DownloadInfo(task, content.getJSONObject("data"));
        } catch (JSONException e) {
            e.printStackTrace();
            task.source = null;
        }
        return null;
    }

    @Override
    public Object parse(String method, String code, String msg, String data) {
        return parseResponse(method, code, msg, data);
    }

}
