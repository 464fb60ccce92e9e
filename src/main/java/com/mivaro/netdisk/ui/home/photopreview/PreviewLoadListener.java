/*
 * Picasso load callback for one pager page. On success it hides the page's progress bar; on
 * failure it hides the bar and sets the default image on the PhotoView. The adapter reference is
 * stored but not used.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.view.View;
import android.widget.ProgressBar;

import com.mivaro.netdisk.R;
import com.squareup.picasso.Callback;

class PreviewLoadListener implements Callback {
    final PhotoPagerAdapter adapter;
    private final ProgressBar progressBar;
    private final PhotoView photoView;

    PreviewLoadListener(PhotoPagerAdapter adapter, ProgressBar progress, PhotoView image) {
        this.adapter = adapter;
        this.progressBar = progress;
        this.photoView = image;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
        photoView.setImageResource(R.drawable.ic_default_image);
    }
}
