/*
 * Drives multi-select mode on the inbox list. Creating the mode inflates the menu and stores the
 * mode in activity.actionMode, which the click listeners test to choose between selecting and
 * opening. Preparing shows the bottom bar and turns on check mode with an empty selection;
 * destroying undoes all of that and clears actionMode.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

class InboxActionModeCallback implements ActionMode.Callback {
    final InboxActivity activity;
    
    InboxActionModeCallback(InboxActivity activity) {
        this.activity = activity;
    }
    
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.all_select) {
            // The select-all item toggles on its own title. While the title still reads the
            // select-all label, the selection is cleared and then every child of every group is
            // toggled on; otherwise the selection is just cleared. For example, groups of 2 and 3
            // children give a count of 5 in the mode title.
            if (menuItem.getTitle().equals("全选")) {
                menuItem.setTitle(R.string.cancle_all_select);
                activity.inboxAdapter.clearSelection();
                for (int i = 0; i < activity.inboxAdapter.getGroupCount(); i++) {
                    for (int j = 0; j < activity.inboxAdapter.getChildrenCount(i); j++) {
                        activity.inboxAdapter.toggleSelection(i, j);
                    }
                }
            } else {
                menuItem.setTitle(R.string.all_select);
                activity.inboxAdapter.clearSelection();
            }
            activity.inboxAdapter.notifyDataSetChanged();
            activity.actionMode.setTitle("已选择" + activity.inboxAdapter.getSelectedPositions().size() + "个");
        }
        return true;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.file_option_item, menu);
        activity.actionMode = mode;
        return true;
    }

    public void onDestroyActionMode(ActionMode arg0) {
        activity.bottomView.setVisibility(View.GONE);
        activity.inboxAdapter.setCheckMode(false);
        activity.inboxAdapter.clearSelection();
        activity.inboxAdapter.notifyDataSetChanged();
        activity.actionMode = null;
    }

    public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
        activity.bottomView.setVisibility(View.VISIBLE);
        activity.inboxAdapter.clearSelection();
        activity.inboxAdapter.setCheckMode(true);
        activity.inboxAdapter.notifyDataSetChanged();
        return true;
    }

}
