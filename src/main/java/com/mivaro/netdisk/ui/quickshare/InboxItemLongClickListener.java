/*
 * Starts inbox selection mode on a long press and selects the pressed row.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

class InboxItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final InboxActivity activity;
    
    InboxItemLongClickListener(InboxActivity activity) {
        this.activity = activity;
    }
    
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        ExpandableListView elv = (ExpandableListView) adapterView;
        // Turns the flat list position into a packed position and splits it into group and child
        // indexes; for a group header row the child index comes back as -1.
        long pos = elv.getExpandableListPosition(position);
        int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
        int childPosition = ExpandableListView.getPackedPositionChild(pos);
        
        // A long press while a mode is already active is consumed and does nothing.
        if (activity.actionMode == null) {
            activity.actionMode = activity.startActionMode(activity.actionModeCallback);
            activity.inboxAdapter.clearSelection();
            activity.inboxAdapter.setCheckMode(true);
            activity.inboxAdapter.notifyDataSetChanged();
            activity.updateItemSelection(view, groupPosition, childPosition);
        }
        return true;
    }
}
