package com.mivaro.netdisk.ui.message;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.mivaro.netdisk.core.loader.SimpleJsonLoader;
import com.mivaro.netdisk.core.network.DefaultNetworkRequest;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.MsgInfo;
import com.mivaro.netdisk.prefs.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求消息列表（加载器 51）：GET message/getMessageList?newestId=&oldestId=&count=，
 * 只取比 newestId 新的或比 oldestId 旧的消息，-10000 表示这一端不限。
 * 回复 data.list 里的每项转成 MsgInfo，作为 List<MsgInfo> 交给页面的 onEvent(51, ...)
 */
public class MessageRequestHelper implements LoaderManager.LoaderCallbacks<ApiResponse> {
    private final MessageListActivity activity;

    MessageRequestHelper(MessageListActivity activity) {
        this.activity = activity;
    }

    public static void requestMessages(MessageListActivity activity, int newestId, int oldestId, int count) {
        Bundle args = new Bundle();
        args.putString("newestId", String.valueOf(newestId));
        args.putString("oldestId", String.valueOf(oldestId));
        args.putString("count", String.valueOf(count));
        activity.getSupportLoaderManager().restartLoader(51, args, new MessageRequestHelper(activity));
    }

    /** 回复 data.list 转成消息列表；没有 list 时为空列表 **/
    static List<MsgInfo> parseMessages(JSONObject data) throws JSONException {
        List<MsgInfo> list = new ArrayList<MsgInfo>();
        if (data != null && data.has("list")) {
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                list.add(new MsgInfo(array.getJSONObject(i)));
            }
        }
        return list;
    }

    static DefaultNetworkRequest buildRequest(Bundle args) {
        DefaultNetworkRequest request = new DefaultNetworkRequest(AppPreferences.cloudApiV2Url + "message/getMessageList?");
        request.addHeader("newestId", args.getString("newestId"));
        request.addHeader("oldestId", args.getString("oldestId"));
        request.addHeader("count", args.getString("count"));
        return request;
    }

    @Override
    public Loader<ApiResponse> onCreateLoader(int id, Bundle args) {
        SimpleJsonLoader loader = new SimpleJsonLoader(activity, buildRequest(args));
        loader.setListener(activity);
        loader.setLoaderId(51);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<ApiResponse> loader, ApiResponse response) {
        if (response != null) {
            try {
                response.setPayload(parseMessages((JSONObject) response.getPayload()));
            } catch (JSONException e) {
                response.setPayload(null);
            }
        }
        activity.onEvent(51, response);
    }

    @Override
    public void onLoaderReset(Loader<ApiResponse> loader) {
    }
}
