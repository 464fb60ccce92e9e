package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.MsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表：标题、内容和时间，未读的标题加粗
 */
public class MessageListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<MsgInfo> messages = new ArrayList<MsgInfo>();

    public MessageListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setMsgList(List<MsgInfo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MsgInfo getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getMsgId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_message, parent, false);
        MsgInfo msgInfo = getItem(position);
        TextView title = (TextView) view.findViewById(R.id.msg_title);
        title.setText(msgInfo.getTitle());
        title.setTypeface(null, msgInfo.getRead() == 0 ? Typeface.BOLD : Typeface.NORMAL);
        ((TextView) view.findViewById(R.id.msg_content)).setText(msgInfo.getContent());
        ((TextView) view.findViewById(R.id.msg_time)).setText(msgInfo.getCreateTime());
        return view;
    }
}
