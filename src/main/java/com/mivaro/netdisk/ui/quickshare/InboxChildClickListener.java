/*
 * Routes a tap on an inbox child row. While selection mode is active it toggles that row's
 * selection; otherwise it opens the received file at that group and child. Returning true marks
 * the click as handled.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.View;
import android.widget.ExpandableListView;

class InboxChildClickListener implements ExpandableListView.OnChildClickListener {
    final InboxActivity activity;
    
    InboxChildClickListener(InboxActivity activity) {
        this.activity = activity;
    }
    
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long arg4) {
        if (activity.actionMode != null) {
            activity.updateItemSelection(view, groupPosition, childPosition);
        } else {
            activity.openReceivedFile(activity.inboxAdapter.getFile(groupPosition, childPosition));
        }
        return true;
    }

}
