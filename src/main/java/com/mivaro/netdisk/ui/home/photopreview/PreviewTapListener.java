/*
 * Relays a tap on a photo view to the adapter's TapCallback, which is read at tap time. The
 * coordinates are ignored, and nothing happens when no callback is set.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.view.View;

class PreviewTapListener implements OnViewTapListener {
    final PhotoPagerAdapter adapter;

    PreviewTapListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (adapter.tapListener != null) {
            adapter.tapListener.onTap();
        }
    }
}
