/*
 * Holds the three text views of one access-point row so ApListAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.widget.TextView;

class ApViewHolder {

    final ApListAdapter adapter;

    ApViewHolder(ApListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView ssidView;

    TextView bssidView;

    TextView capabilitiesView;

}
