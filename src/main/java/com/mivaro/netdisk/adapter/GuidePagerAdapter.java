package com.mivaro.netdisk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.mivaro.netdisk.R;

/**
 * The Class GuidePagerAdapter.
 *
 */
public class GuidePagerAdapter extends PagerAdapter {

    /** 帮助页自己给出的页面；为 null 时用下面三个引导布局 */
    private List<View> pages;

    public GuidePagerAdapter() {
    }

    public GuidePagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem. The page object is the view itself, matching
        // the identity check in isViewFromObject.
        container.removeView((View) object);
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
	public int getCount() {
		// Without given pages the count is three: instantiateItem maps positions 0 and 1 to their
		// own layouts and any other position to the third.
		return pages != null ? pages.size() : 3;
	}

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (pages != null) {
            view = pages.get(position);
        } else if (position == 0) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.guider_first_item, null);
        } else if (position == 1) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.guider_second_item, null);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.guider_three_item, null);
        }
        // The returned view also serves as the page key that isViewFromObject compares by
        // identity.
        container.addView(view, 0);
        return view;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
