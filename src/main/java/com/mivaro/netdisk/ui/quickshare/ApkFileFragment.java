/*
 * Lists apps in a grid and lets the user pick several to return to the calling activity. initViews
 * wires the grid to an AppListAdapter and a ShareFileItemClickListener, and onActivityCreated
 * starts a LoadPhotoTask with this fragment. Selection state lives in the adapter.
 * ApkFileActionModeCallback and updateItemSelection keep the action mode's title and select-all
 * item in step with that state, and actionMode is non-null only while the mode is open. Tapping
 * the bottom bar returns the selected items' MD5 values as the activity result and finishes the
 * activity.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.AppListAdapter;
import com.mivaro.netdisk.model.TransferTask;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;

public class ApkFileFragment extends SuningNetDiskFragment implements View.OnClickListener {
    private GridView gridView; // GridView
    TextView numberTip; // 文件个数提示textview
    AppListAdapter adapter;// 应用列表adapter
    ActionMode actionMode;
    /**
     * Holds this fragment and writes actionMode back into it when the mode starts and ends.
     */
    ActionMode.Callback actionModeCallback = new ApkFileActionModeCallback(this);
    LoadingViewHolder selectHelper;
    View bottomView; // 应用选择ActionMode显示底部按钮

    /**
     * 界面初始化
     * 
     * @param view 加载后的view
     */
    private void initViews(View view) {
        numberTip = (TextView) view.findViewById(R.id.number_tip);
        gridView = (GridView) view.findViewById(R.id.grid_view);

        // 底部“确定发送”按钮
        bottomView = view.findViewById(R.id.bottom_view);
        bottomView.setOnClickListener(this);

        // 获取应用程序列表
        adapter = new AppListAdapter(getActivity());
        gridView.setAdapter(adapter);

        // 绑定item点击事件
        gridView.setOnItemClickListener(new ShareFileItemClickListener(this));

        // 加载loadingview View
        selectHelper = new LoadingViewHolder(view);
    }

    /**
     * 切换应用程序的选中状态并更新ActionMode标题
     * 
     * @param view 选择的应用
     * @param position 位置
     */
    void updateItemSelection(View view, int position) {
        // Precondition: actionMode must be non-null, because it is dereferenced below. After
        // toggling, the row's check mark is set from the adapter's state rather than flipped, so
        // it cannot drift from the selection.
        adapter.toggleSelection(position);
        View selectView = view.findViewById(R.id.app_check);
        if (adapter.isSelected(position)) {
            selectView.setVisibility(View.VISIBLE);
        } else {
            selectView.setVisibility(View.GONE);
        }
        actionMode.setTitle("已选择" + adapter.getSelectedItems().size() + "个");
        // When every row is selected, the menu item switches to the cancel-all text, so the
        // title-based branch in ApkFileActionModeCallback deselects on its next tap. For example,
        // 5 of 5 selected gives cancel-all and 4 of 5 gives select-all.
        if (adapter.getSelectedItems().size() == adapter.getCount()) {
            actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.cancle_all_select);
        } else {
            actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.all_select);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // 如果正在选择状态则取消选择状态
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new LoadPhotoTask(this).execute();
    }

    @Override
    public void onClick(View v) {
        if (R.id.bottom_view == v.getId()) {
            // With nothing selected, only a toast is shown and the activity stays open.
            if (adapter.getSelectedItems().size() != 0) {
                StringBuffer buffer = new StringBuffer();
                for (TransferTask transferTask : adapter.getSelectedItems()) {
                    // Joins MD5 values with ";;" and adds no trailing separator. Items with MD5s a
                    // and b give "a;;b", and a single item gives just its own value.
                    if (buffer.length() != 0) {
                        buffer.append(";;");
                    }
                    buffer.append(transferTask.getMd5());
                }
                Intent intent = new Intent();
                // The joined string goes out under the send_file_paths extra with RESULT_OK, and
                // finish then returns control to the caller.
                intent.putExtra("send_file_paths", buffer.toString());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                return;
            } else {
                showToast(R.string.choose_send_file);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_freeshare_apkfile, container, false);
        initViews(rootView);
        return rootView;
    }
}
