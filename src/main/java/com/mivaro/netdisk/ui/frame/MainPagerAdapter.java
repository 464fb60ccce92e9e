/*
 * Supplies the main screen's pager pages. Position 0 gets a NetDiskFileListFragment, position 1 a
 * PictureTypeFragment, and every later position a FileTypeFragment whose fileListType comes from
 * MainActivity.fileTypes, the same list that gives the page count and titles. Each created page is
 * stored in the activity's fragmentCache under its position, and an event is recorded through
 * StatService. destroyItem takes the page back out of both the cache and the fragment manager.
 */
package com.mivaro.netdisk.ui.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.SuningNetDiskFragment;

class MainPagerAdapter extends FragmentPagerAdapter {

	public MainPagerAdapter(MainActivity mainactivity, FragmentManager fragmentmanager) {
		super(fragmentmanager);
		activity = mainactivity;
	}

	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		super.destroyItem(viewgroup, i, obj);
		SuningNetDiskFragment suningnetdiskfragment = activity.fragmentCache
				.remove(Integer.valueOf(i));
		// FragmentPagerAdapter's own destroyItem only detaches the fragment. This transaction
		// removes it outright, so the pager calls getItem again when it next needs this position.
		if (suningnetdiskfragment != null)
			activity.getSupportFragmentManager().beginTransaction().remove(suningnetdiskfragment).commit();
	}

	public int getCount() {
		return MainActivity.fileTypes.size();
	}

	public Fragment getItem(int i) {
		Object obj = null;
		if (i == 0) {
			obj = new NetDiskFileListFragment();
			// Only the first list fragment created becomes sortListener; later ones leave it
			// unchanged while it is non-null.
			if (activity.sortListener == null)
				activity.sortListener = (NetDiskFileListFragment) obj;
			StatService.onEvent(activity, "main.all", "\u4E3B\u9875\u2192\u5168\u90E8", 1);
		} else if (i == 1) {
			obj = new PictureTypeFragment();
			StatService.onEvent(activity, "main.picture", "\u4E3B\u9875\u2192\u56FE\u7247", 1);
		} else {
			Bundle bundle = new Bundle();
			// For example, position 3 passes fileTypes.get(3).type as the page's fileListType
			// argument.
			bundle.putInt("fileListType", MainActivity.fileTypes.get(i).type);
			FileTypeFragment filetypefragment = new FileTypeFragment();
			filetypefragment.setArguments(bundle);
			obj = filetypefragment;
			switch (i) {
			case 2:
				StatService.onEvent(activity, "main.doc", "\u4E3B\u9875\u2192\u6587\u6863", 1);
				break;
			case 3:
				StatService.onEvent(activity, "main.music", "\u4E3B\u9875\u2192\u97F3\u4E50", 1);
				break;
			case 4:
				StatService.onEvent(activity, "main.vedio", "\u4E3B\u9875\u2192\u89C6\u9891", 1);
				break;

			case 5: // '\005'
				StatService.onEvent(activity, "main.app", "\u4E3B\u9875\u2192\u5E94\u7528", 1);
				break;

			default:
				break;
			}
		}
		// This cast requires all three page classes to extend SuningNetDiskFragment.
		activity.fragmentCache.put(Integer.valueOf(i), (SuningNetDiskFragment) obj);
		return ((Fragment) (obj));
	}

	public CharSequence getPageTitle(int i) {
		return MainActivity.fileTypes.get(i).title;
	}

	final MainActivity activity;
}
