/*
 * Holds one message, built from a JSON object, a database cursor row or a Parcel, and written to a
 * Parcel for passing between components. writeToParcel and CREATOR handle the same nine fields in
 * the same order, so a field added to one must go into the other at the same position. The JSON
 * constructor sets only keys that are present, and read is never taken from JSON.
 */
package com.mivaro.netdisk.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.netdisk.utils.tools.LogUtil;

public class MsgInfo implements Parcelable {

    /**
     * 解析json填入实例
     * 
     * @param result
     * @throws JSONException
     */
    public MsgInfo(JSONObject result) throws JSONException {
        if (result.has("id")) {
            try {
                // Parsed with Integer.valueOf: "42" gives 42, while "abc" is logged and leaves
                // msgId at 0 instead of failing the whole parse.
                msgId = Integer.valueOf(result.getString("id"));
            } catch (NumberFormatException e) {
                LogUtil.logError("MsgInfo", e.getMessage());
            } catch (JSONException e) {
                LogUtil.logError("MsgInfo", e.getMessage());
            }
        }

        // Unlike id, failures on the remaining keys reach the caller as JSONException; a
        // non-numeric status, for example, throws.
        if (result.has("type")) {
            type = result.getString("type");
        }

        if (result.has("title")) {
            title = result.getString("title");
        }

        if (result.has("pic")) {
            pic = result.getString("pic");
        }

        if (result.has("url")) {
            url = result.getString("url");
        }

        if (result.has("createTime")) {
            createTime = result.getString("createTime");
        }

        if (result.has("content")) {
            content = result.getString("content");
        }

        if (result.has("status")) {
            status = result.getInt("status");
        }
    }

    int msgId; // json中的id为string类型
    String type;
    String title;
    String content;
    String pic;
    String url;
    String createTime;
    /**
     * These defaults hold when JSON lacks the key: unread (0) and status 1.
     */
    int read = 0;
    int status = 1;

    public void setRead(int read) {
        this.read = read;
    }

    public MsgInfo() {
    }

    public static MsgInfo createPlaceholder() {
        MsgInfo msg = new MsgInfo();
        // Gives an otherwise empty message with msgId -100 and every string null.
        msg.msgId = -100;
        return msg;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getRead() {
        return read;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 拼接消息id列表并打印日志
     * 
     * @param list
     */
    public static String idsToString(List<MsgInfo> list) {
        StringBuffer data = new StringBuffer();
        // For ids 3 and 5 the result is "List<MsgInfo> ids[3,5,]" with a trailing comma; an empty
        // list gives "List<MsgInfo> ids[]", and null gives "List<MsgInfo> ids[" with no closing
        // bracket.
        data.append("List<MsgInfo> ids[");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                data.append(list.get(i).getMsgId() + ",");
            }
            data.append("]");
        }
        LogUtil.logDebug("msglist", data.toString());
        return data.toString();
    }

    /**
     * 判断是否已读flag
     * 
     * @param flag
     *            "1" 已读
     * @return
     */
    public static boolean isReadFlag(String flag) {
        // Only the exact string "1" counts; null or " 1" gives false.
        return "1".equals(flag);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here; Parcel writes them and reads them back as null.
        dest.writeInt(msgId);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(pic);
        dest.writeString(url);
        dest.writeString(createTime);
        dest.writeInt(read);
        dest.writeInt(status);

    }

    /**
     * 通过单表暂存记录获得一个实例
     * 
     * @param cursor
     */
    public MsgInfo(Cursor cursor) {
        // Each column must exist under these exact names; msg_id maps to msgId, and read comes
        // from the row, unlike the JSON path.
        msgId = cursor.getInt(cursor.getColumnIndex("msg_id"));
        type = cursor.getString(cursor.getColumnIndex("type"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        content = cursor.getString(cursor
                .getColumnIndex("content"));
        pic = cursor.getString(cursor.getColumnIndex("pic"));
        url = cursor.getString(cursor.getColumnIndex("url"));
        createTime = cursor.getString(cursor.getColumnIndex("createTime"));
        read = cursor.getInt(cursor.getColumnIndex("read"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
    }

    public static final Parcelable.Creator<MsgInfo> CREATOR = new Parcelable.Creator<MsgInfo>() {

        @Override
        public MsgInfo createFromParcel(Parcel source) {
            // Starts from the empty constructor, so every default is overwritten by the values
            // read.
            MsgInfo msg = new MsgInfo();
            msg.msgId = source.readInt();
            msg.type = source.readString();
            msg.title = source.readString();
            msg.content = source.readString();
            msg.pic = source.readString();
            msg.url = source.readString();
            msg.createTime = source.readString();
            msg.read = source.readInt();
            msg.status = source.readInt();
            return msg;
        }

        @Override
        public MsgInfo[] newArray(int size) {
            return new MsgInfo[size];
        }
    };

}
