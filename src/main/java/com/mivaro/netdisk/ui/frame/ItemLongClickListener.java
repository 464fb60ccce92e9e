/*
 * Enters selection mode on a long press: it starts the fragment's action mode, clears any old
 * selection, switches the adapter into select mode and selects the pressed item. A press while a
 * mode is already open changes nothing.
 */
package com.mivaro.netdisk.ui.frame;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PictureTypeFragment fragment;
    ItemLongClickListener(PictureTypeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
        if (fragment.actionMode == null){
            fragment.actionMode = fragment.getActivity().startActionMode(fragment.actionModeCallback);
            fragment.adapter.clearSelection();
            fragment.adapter.setSelectMode(true);
            fragment.adapter.notifyDataSetChanged();
            fragment.fileOperator.onItemSelected(view,position);
        }
        // Returning true consumes the long press, including when no mode was started.
        return true;
    }
}
