/*
 * Parses the server reply for a file download into a DownloadInfo and stores it on the owning
 * task's source field instead of returning it; both parse methods return null.
 */
package com.mivaro.netdisk.core.download;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.netdisk.core.network.ResponseParser;
import com.mivaro.netdisk.utils.tools.LogUtil;

class FileDownloadResponseHandler implements ResponseParser {

    /*  ------------------- 属性 ----------------------  */
    final FileDownloadTask task;

    /*  ------------------- 基本方法 ----------------------  */
    FileDownloadResponseHandler(FileDownloadTask task) {
        this.task = task;
    }

    public DownloadInfo parseResponse(String method, String code, String msg, String data) {
        // When the code equals pan_interceptor_0000_e, ignoring case, the body is not parsed and
        // task.source keeps whatever value it already had.
        if (!code.equalsIgnoreCase("pan_interceptor_0000_e")) {
            try {
                JSONObject content = new JSONObject(data);

                LogUtil.logDebug("FileDownloadTask", content.toString());

                task.source = new DownloadInfo(task, content.getJSONObject("data"));
            } catch (JSONException e) {
                e.printStackTrace();
                task.source = null;
            }
        }

        return null;
    }

    @Override
    public Object parse(String method, String code, String msg, String data) {
        return parseResponse(method, code, msg, data);
    }

}
