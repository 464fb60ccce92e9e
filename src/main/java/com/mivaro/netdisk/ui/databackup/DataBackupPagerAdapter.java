/*
 * Pager adapter for the data-backup screen. The tab count and titles come from the activity's
 * tabTitles array. getItem builds a new fragment for each position: contacts at 0, messages at 1,
 * album at 2. FragmentPagerAdapter calls getItem only when it has no fragment for that position
 * yet.
 */
package com.mivaro.netdisk.ui.databackup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class DataBackupPagerAdapter extends FragmentPagerAdapter {
	final DataBackupActivity activity;

	public DataBackupPagerAdapter(DataBackupActivity dataBackupActivity,FragmentManager fragmentManager) {
		super(fragmentManager);
		activity = dataBackupActivity;
	}
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
    }

	@Override
	public int getCount() {
		return activity.tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0, 1 or 2 returns null.
		Fragment fragment = null;
		if(0==position){
			fragment =  new ContactBackupFragment();
		}
		if(1==position){
			fragment = new MessageBackupFragment();
		}
		if(2==position){
			fragment = new AlbumBackupFragment();
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.tabTitles[position];
	}
}
