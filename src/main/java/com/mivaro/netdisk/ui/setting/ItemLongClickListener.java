/*
 * A long press enters selection mode when none is active. It starts the action mode, resets and
 * enables the adapter's selection, redraws the list, then toggles the pressed row so it starts out
 * selected.
 */
package com.mivaro.netdisk.ui.setting;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MySharedFragment fragment;
    
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
        if(fragment.actionMode == null)
        {
            fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionModeCallback);
            fragment.adapter.clearSelection();
            fragment.adapter.setSelectMode(true);
            fragment.adapter.notifyDataSetChanged();
            fragment.actionModeHandler.onCheckBoxToggled(view, i);
        }
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }

    ItemLongClickListener(MySharedFragment mysharedfragment) {
        fragment = mysharedfragment;
    }
}
