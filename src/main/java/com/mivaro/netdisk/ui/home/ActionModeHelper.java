package com.mivaro.netdisk.ui.home;

import android.os.Bundle;
import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.SelectableListAdapter;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.ui.frame.BackHandler;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;

import java.util.Set;

/**
 * 列表的选择模式（不用系统 ActionMode）：标题栏换成选择头，底部出现操作栏。
 * 分享模式下底栏的“取消分享”取消所选的分享链接，结果（45）交给页面
 */
public class ActionModeHelper implements View.OnClickListener {
    private final SuningNetDiskActivity activity;
    private final SuningNetDiskFragment fragment;
    private final ProgressDialog progressDialog;
    private BackHandler callback;
    private SelectableListAdapter<FileInfo> adapter;
    private View bottomView;
    private View actionModeHead;
    private boolean shareMode;
    private boolean actionMode;

    public ActionModeHelper(SuningNetDiskActivity activity, SuningNetDiskFragment fragment, ProgressDialog progressDialog) {
        this.activity = activity;
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    /** 操作完成后通过它退出选择模式 **/
    public void setCallback(BackHandler callback) {
        this.callback = callback;
    }

    public void setAdapter(SelectableListAdapter<FileInfo> adapter) {
        this.adapter = adapter;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
        View cancelShare = bottomView.findViewById(R.id.btn_cancel_share);
        if (cancelShare != null) {
            cancelShare.setOnClickListener(this);
        }
    }

    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
    }

    public void setActionModeHead(View actionModeHead) {
        this.actionModeHead = actionModeHead;
    }

    public boolean isActionMode() {
        return actionMode;
    }

    /** 进入选择模式并选中这一项 **/
    public void enterActionMode(int position) {
        actionMode = true;
        adapter.clearSelection();
        adapter.setSelectMode(true);
        adapter.toggleSelection(position);
        adapter.notifyDataSetChanged();
        if (actionModeHead != null) {
            actionModeHead.setVisibility(View.VISIBLE);
        }
        if (bottomView != null) {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /** 选择模式中切换一项的选中状态 **/
    public void toggleItem(int position) {
        adapter.toggleSelection(position);
        adapter.notifyDataSetChanged();
    }

    public void exitActionMode() {
        actionMode = false;
        adapter.clearSelection();
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
        if (actionModeHead != null) {
            actionModeHead.setVisibility(View.GONE);
        }
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel_share && shareMode) {
            Set<FileInfo> selected = adapter.getSelectedItems();
            if (selected.size() > 0) {
                // 分享标识用逗号拼接，作为 sk 发送
                StringBuilder sk = new StringBuilder();
                for (FileInfo fileInfo : selected) {
                    if (sk.length() > 0) {
                        sk.append(",");
                    }
                    sk.append(fileInfo.getShortLink());
                }
                Bundle args = new Bundle();
                args.putString("sk", sk.toString());
                HomeActions.cancelMyShare(activity, fragment, progressDialog, args);
            }
            if (callback != null) {
                callback.handleBackPress();
            }
        }
    }
}
