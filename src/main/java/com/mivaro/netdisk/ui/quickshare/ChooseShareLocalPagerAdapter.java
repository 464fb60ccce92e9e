package com.mivaro.netdisk.ui.quickshare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mivaro.netdisk.SuningNetDiskFragment;

/**
 * Creates the fragment for each tab of the local-file picker and records it in the activity's
 * fragmentMap by position, where the page listener looks up the current fragment. Tab count and
 * titles come from the static fileTypes list. When the pager destroys a page, its map entry is
 * removed and the fragment is removed from the fragment manager.
 */
class ChooseShareLocalPagerAdapter extends FragmentPagerAdapter {
    final ChooseShareLocalFileActivity activity;
    
    public ChooseShareLocalPagerAdapter(ChooseShareLocalFileActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        
        SuningNetDiskFragment fragment = activity.fragmentMap.remove(position);
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public int getCount() {
        return ChooseShareLocalFileActivity.fileTypes.size();
    }

    @Override
    public Fragment getItem(int position) {
        SuningNetDiskFragment fragment = null;
        // Positions 0, 1 and 5 get dedicated fragment classes. Every other position gets a generic
        // list fragment, told which type to show through a fileListType argument taken from
        // fileTypes at that position.
        if (position == 0) {
            fragment = new LocalNetdiskShareFragment();
            // The first tab becomes current only if nothing is current yet, so a current fragment
            // exists before any page is selected.
            if (activity.currentFragment == null) {
                activity.currentFragment = fragment;
            }
        } else if (position == 1) {
            fragment = new LocalPhotoFragment();
        } else if (position == 5) {
            fragment = new ApkFileFragment();
        } else {
            Bundle args = new Bundle();
            args.putInt("fileListType", ChooseShareLocalFileActivity.fileTypes.get(position).type);
            fragment = new ShareLocalFileFragment();
            fragment.setArguments(args);
        }
        activity.fragmentMap.put(position, fragment);
        return fragment;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return ChooseShareLocalFileActivity.fileTypes.get(position).title;
    }
}
