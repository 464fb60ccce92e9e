/*
 * Pager adapter that shows one zoomable photo per FileInfo. Each page inflates a layout and loads
 * the image into a PhotoView with Picasso while a progress bar spins. Taps on the photo are routed
 * to the optional TapCallback through PreviewTapListener. Pages are keyed by their root view,
 * which is both added to and removed from the container.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.FileInfo;
import com.squareup.picasso.Picasso;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * The list starts empty, so getCount is 0 before setItems is called. setItems keeps the
     * caller's list itself rather than a copy.
     */
    private List<FileInfo> items = new ArrayList<FileInfo>();
    TapCallback tapListener;

    public PhotoPagerAdapter() {
    }

    public void setTapListener(TapCallback tapListener) {
        this.tapListener = tapListener;
    }

    public void setItems(List<FileInfo> items) {
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated with no parent, so its layout parameters come from the addView
        // call below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_photo_preview, null);
        PhotoView image = (PhotoView) view.findViewById(R.id.preview_photo_view);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);

        // By default the load address is fileId&4&sha1 built from the item. A non-empty thumbnail
        // URL replaces it with the form returned by ToolUtils.resizeImageUrl.
        String nuUrl = items.get(position).getFileId() + "&" + "4" + "&" + items.get(position).getSha1();
        // 变地址
        if (!TextUtils.isEmpty(items.get(position).getThumbnailUrl())) {
            nuUrl = ToolUtils.resizeImageUrl(4, items.get(position).getThumbnailUrl());
        }
        // PreviewLoadListener hides this page's progress bar whether the load succeeds or fails.
        Picasso.with(container.getContext()).load(nuUrl).into(image, new PreviewLoadListener(PhotoPagerAdapter.this, progress, image));
        image.setOnViewTapListener(new PreviewTapListener(PhotoPagerAdapter.this));

        // The returned view is the page key: isViewFromObject compares by identity, and
        // destroyItem removes this same view.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
