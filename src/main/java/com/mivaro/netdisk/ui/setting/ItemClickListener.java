/*
 * Passes list taps to the selection handler only while a contextual action mode is open; outside
 * selection mode a tap does nothing here.
 */
package com.mivaro.netdisk.ui.setting;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MySharedFragment fragment;
    
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if(fragment.actionMode != null)
            fragment.actionModeHandler.onCheckBoxToggled(view, i);
    }

    ItemClickListener(MySharedFragment mysharedfragment) {
        fragment = mysharedfragment;
    }
}
