/*
 * Supplies the three fixed pages of an about screen to a ViewPager. instantiateItem inflates one
 * layout per position, adds it to the container and returns the page view itself as the key
 * object. isViewFromObject then matches that key by identity, and destroyItem casts it back to
 * remove the page.
 */
package com.mivaro.netdisk.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.utils.tools.ToolUtils;

/**
 * @ClassName: AboutPagerAdapter
 * @Description: about页面数据设值
 * 
 */
public class AboutPagerAdapter extends PagerAdapter {

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// The page count is fixed, and instantiateItem sends every position other than 0 and 1 to
		// the third layout.
		return 3;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		if (position == 0) {
			// Only the first page carries dynamic data: the version name read through ToolUtils
			// from the application instance.
			view = LayoutInflater.from(container.getContext()).inflate(
					R.layout.about_first_item, null);
			((TextView) view.findViewById(R.id.version_number))
					.setText(ToolUtils.getVersionName(SuningNetDiskApplication
							.getInstance()));
		} else if (1 == position) {
			view = LayoutInflater.from(container.getContext()).inflate(
					R.layout.about_second_item, null);
		} else {
			view = LayoutInflater.from(container.getContext()).inflate(
					R.layout.about_third_item, null);
		}
		container.addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
