/*
 * Drives the fragment's contextual selection bar. Creating it inflates the file option menu and
 * stores the mode on the fragment. Preparing it turns off pull-to-refresh and shows the handler's
 * bottom bar. Destroying it reverses these steps and leaves selection mode. Only the select-all
 * item gets its own handling, and every item click is reported as consumed.
 */
package com.mivaro.netdisk.ui.setting;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;

class ActionModeCallback implements ActionMode.Callback {
    final MySharedFragment fragment;
    
    public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem) {
        if(menuitem.getItemId() == R.id.all_select)
            fragment.actionModeHandler.onSelectAllItemClicked(menuitem);
        return true;
    }

    public boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
        actionmode.getMenuInflater().inflate(R.menu.file_option_item, menu);
        fragment.actionMode = actionmode;
        return true;
    }

    public void onDestroyActionMode(ActionMode actionmode) {
        fragment.attacher.setRefreshEnabled(true);
        fragment.actionModeHandler.setBottomBarVisibility(View.GONE);
        fragment.actionModeHandler.setActionMode(null);
        fragment.adapter.setSelectMode(false);
        // Clearing actionMode lets the next long press or manage action start a fresh mode,
        // because both of them start one only when this field is null.
        fragment.actionMode = null;
    }

    public boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
        fragment.attacher.setRefreshEnabled(false);
        fragment.actionModeHandler.setBottomBarVisibility(View.VISIBLE);
        fragment.actionModeHandler.setActionMode(actionmode);
        return true;
    }

    ActionModeCallback(MySharedFragment mysharedfragment) {
        fragment = mysharedfragment;
    }
}
