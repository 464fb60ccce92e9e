/*
 * Click handler for the receiver search screen whose onClick does nothing, so any view it is
 * attached to swallows its clicks.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.view.View;

class FindReceiverNoopClickListener implements View.OnClickListener {
    final FindReceiverActivity activity;
    
    FindReceiverNoopClickListener(FindReceiverActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
    }

}
