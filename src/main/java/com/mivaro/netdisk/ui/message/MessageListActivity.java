/*
 * Shows the message list in pages of 20, fetching newer messages on pull-to-refresh and older ones
 * on request or on the retry tap. Each request records its direction in loadingNewer, and the
 * handler for loader 51 reads that flag to decide what comes next. The two boundary ids are
 * re-derived from the first and last entries of msgList after each response and feed the next
 * request.
 */
package com.mivaro.netdisk.ui.message;

import android.os.Bundle;
import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskKitKatThemeActivity;
import com.mivaro.netdisk.adapter.MessageListAdapter;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.MsgInfo;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.view.AutoPageListView;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshListener;

import java.util.List;

public class MessageListActivity extends SuningNetDiskKitKatThemeActivity implements View.OnClickListener, PullToRefreshListener
{


    public ProgressDialog loadingDialog;
    List<MsgInfo> msgList;
    AutoPageListView listView;
    MessageListAdapter msgAdapter;
    LoadingViewHolder emptyTipView;
    private PullToRefreshAttacher pullToRefresh;
    /**
     * True while the latest request asked for newer messages; onEvent uses it to choose between
     * fetching older ones next and marking a failure.
     */
    private boolean loadingNewer = true;
    int newestMsgId = 0;
    int oldestMsgId = 0;
    boolean loadFailed = false;

    /**
     * After a newer-page response, a list shorter than one page is topped up with older messages;
     * e.g. 5 messages after a refresh trigger an older-page request from oldestMsgId.
     */
    private void loadMoreIfNeeded()
    {
        if (loadingNewer && msgList.size() < 20)
            requestOlderPage();
    }

    private void beginRefresh()
    {
        pullToRefresh.setRefreshing(true);
        // No load-more while the newer page loads.
        listView.setLoadDisabled(true);
        listView.setLoadSuccess(true);
    }

    private void requestNewerPage()
    {
        loadingNewer = true;
        // -10000 fills the other id slot; only the anchor id and the page size of 20 go with it.
        MessageRequestHelper.requestMessages(this, newestMsgId, -10000, 20);
    }

    private void requestOlderPage()
    {
        loadingNewer = false;
        MessageRequestHelper.requestMessages(this, -10000, oldestMsgId, 20);
    }

    /**
     * An empty or missing list keeps the previous id, so the next refresh still asks from the last
     * known message.
     */
    final int refreshNewestId()
    {
        if (msgList != null && msgList.size() > 0)
        {
            newestMsgId = msgList.get(0).getMsgId();
        }
        return newestMsgId;
    }

    /**
     * Same rule for the last entry, which anchors requestOlderPage.
     */
    final int refreshOldestId()
    {
        if (msgList != null && msgList.size() > 0)
        {
            oldestMsgId = msgList.get(-1 + msgList.size()).getMsgId();
        }
        return oldestMsgId;
    }

    @Override
    public void onEvent(int loaderId, Object data)
    {

        super.onEvent(loaderId, data);


        if (loaderId == 51) {
            // Both branches re-enable load-more; only an active refresh also needs its spinner
            // stopped.
            if (pullToRefresh.isRefreshing()) {
                pullToRefresh.setRefreshComplete();
                listView.setLoadDisabled(false);
            } else {
                listView.setLoadDisabled(false);
            }
            listView.setLoadSuccess(true);
            loadingDialog.dismiss();

            if (data != null) {
                List<MsgInfo> tmpList = (List<MsgInfo>) ((ApiResponse) data)
                        .getPayload();
                // A non-empty payload goes to LoadMsgInfosTask together with an array of the same
                // length; an empty one is treated like a short page.
                if (tmpList != null && tmpList.size() > 0) {
                    MsgInfo[] msgInfos = new MsgInfo[tmpList.size()];
                    new LoadMsgInfosTask(this, tmpList, msgInfos)
                            .execute();
                } else {
                    loadMoreIfNeeded();
                }
            } else {
                if (loadingNewer) {
                    loadMoreIfNeeded();
                } else {
                    // A failed older-page request is only flagged, while a failed newer page may
                    // go on to chain an older one.
                    loadFailed = true;
                }
            }
            // Ids are taken from msgList as it stands here, not from the payload just received.
            refreshNewestId();
            refreshOldestId();
            // The empty tip is shown when nothing is held; otherwise the adapter is told to
            // redraw.
            if (msgList == null || msgList.size() == 0) {
                emptyTipView.showTip(getResources().getString(
                        R.string.no_message_tip));
            } else {
                msgAdapter.notifyDataSetChanged();
            }
        }
    }

    public void loadOlderPage()
    {
        loadingNewer = false;
        requestOlderPage();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // A retry from the empty tip requests older messages and switches the tip back to its
            // loading state.
            case R.id.refresh_layout:
                requestOlderPage();
                emptyTipView.showLoading();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        getActionBar().setTitle(R.string.msg);
        listView = (AutoPageListView) this.findViewById(R.id.msglist_listview);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        msgAdapter = new MessageListAdapter(this);
        listView.setAdapter(msgAdapter);
        loadingDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.loading);
        pullToRefresh = PullToRefreshAttacher.get(this);
        pullToRefresh.addRefreshableView(listView, this);
        new LoadMessagesTask(this, true).execute();
        listView.setOnItemClickListener(new ListItemClickListener(this));
        listView.setListener(new LoadMoreListener(this));
        View rootView = this.findViewById(R.id.root);
        emptyTipView = new LoadingViewHolder(rootView);
        emptyTipView.setRefreshClickListener(this);
        emptyTipView.showLoading();
    }


    @Override
    public void onRefreshStarted(View view)
    {
        // The UI enters refresh mode before the request goes out, so onEvent can tell a refresh
        // response from a load-more one by isRefreshing.
        beginRefresh();
        requestNewerPage();
    }
}
