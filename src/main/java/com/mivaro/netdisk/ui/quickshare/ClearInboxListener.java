/*
 * Confirm handler for deleting selected inbox records. On click it saves whether the checkbox asks
 * for local files to be removed too, then has InboxActivity delete the records. If the box is
 * checked it also deletes the matching files on disk. Finally it removes the rows from
 * inboxAdapter and shows the cleared tip once none remain.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.SelectedPosition;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.io.File;
import java.util.List;

/**
 * 清空收件箱确认按钮监听类
 */
class ClearInboxListener implements DialogInterface.OnClickListener {

    final InboxActivity activity;
    private final CheckBox checkBox;
    /**
     * Raw list of SelectedPosition entries, each a group index and child index into inboxAdapter;
     * it is cast to that element type when iterated.
     */
    private final List locations;

    ClearInboxListener(InboxActivity inboxActivity, CheckBox deleteFileCheckBox, List selectedItems) {
        activity = inboxActivity;
        checkBox = deleteFileCheckBox;
        locations = selectedItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The checkbox state is saved as a setting before anything is deleted, so the choice is
        // kept even if a later step throws.
        SuningNetDiskApplication.getInstance().getSettings().setTogetherDeleteLocalFile(checkBox.isChecked());
        activity.deleteRecords(locations);

        if (checkBox.isChecked()) { // 是否同时删除手机文件
            for (SelectedPosition position : (List<SelectedPosition>) locations) {
                LogUtil.logDebug("locations.size:" + locations.size());
                LogUtil.logDebug("expandInfoAdapter.getCount:" + activity.inboxAdapter.getTotalChildCount());

                // Records with a null path, or whose file no longer exists, are skipped. This loop
                // must run before removeSelectedItems, because positions are resolved through the
                // adapter and stop pointing at these rows once they are removed.
                if (activity.inboxAdapter.getFile(position.getGroupIndex(), position.getChildIndex())
                        .getPath() != null) {
                    File file = new File(activity.inboxAdapter.getFile(position.getGroupIndex(),
                            position.getChildIndex()).getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }

        activity.inboxAdapter.removeSelectedItems(locations);// 只删除数据源的接受缓存记录
        activity.inboxAdapter.notifyDataSetChanged();
        // The empty tip appears only once the last child row is gone; deleting some of several
        // rows leaves the list visible.
        if (activity.inboxAdapter.getTotalChildCount() == 0) {
            activity.emptyTipHelper.showTip(activity.getResources().getString(R.string.cleared_inbox));
        }
        dialog.dismiss();
    }
}
