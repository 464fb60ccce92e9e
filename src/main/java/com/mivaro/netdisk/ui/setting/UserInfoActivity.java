/*
 * Hosts two tabbed pages, profile and shared items, in a ViewPager with a tab strip. It reuses
 * fragments the fragment manager reattaches after recreation: onAttachFragment runs during
 * super.onCreate and captures them before onCreate builds the fragments list, so the adapter is
 * given the restored instances rather than duplicates. The adapter and page listener receive this
 * activity. titles and fragments are package-visible and index-aligned (0 profile, 1 shares), and
 * getAttacher hands out a single pull-to-refresh helper.
 */
package com.mivaro.netdisk.ui.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.ui.frame.FragmentCallback;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.view.ViewPagerTabStrip;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息主页面
 */
public class UserInfoActivity extends SuningNetDiskActivity {
    private ViewPagerTabStrip tabStrip;
    private ViewPager viewPager;
    String[] titles = new String[] { "个人信息", "我的分享" };
    List<SuningNetDiskFragment> fragments = new ArrayList<SuningNetDiskFragment>();
    FragmentCallback navigationFrame;
    private PullToRefreshAttacher pullToRefreshAttacher;
    /**
     * Set only by onAttachFragment; null on a fresh start.
     */
    private UserInfoFragment restoredUserInfoFragment;
    private MySharedFragment restoredSharedFragment;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof UserInfoFragment) {
            restoredUserInfoFragment = (UserInfoFragment) fragment;
        } else if (fragment instanceof MySharedFragment) {
            restoredSharedFragment = (MySharedFragment) fragment;
        }
    }

    PullToRefreshAttacher getAttacher() {
        return pullToRefreshAttacher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logInfo("ResumeActivity", "UserInfoActivity onCreate()");
        setContentView(R.layout.fragment_my_homepage);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true); // 导航图标
        getActionBar().setTitle(R.string.user_center);

        // The order of adding sets the page order and must match titles.
        fragments.add(restoredUserInfoFragment != null ? restoredUserInfoFragment : new UserInfoFragment());
        fragments.add(restoredSharedFragment != null ? restoredSharedFragment : new MySharedFragment());

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // A limit of 1 keeps the neighbouring page alive, so with two pages both stay created.
        viewPager.setOffscreenPageLimit(1);
        tabStrip = (ViewPagerTabStrip)findViewById(R.id.navigation_tab_tip);

        viewPager.setAdapter(new UserInfoPagerAdapter(this, getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);

        tabStrip.setOnPageChangeListener(new UserInfoPageListener(this));

        // Created after the pager is set up; getAttacher returns null before this line has run.
        pullToRefreshAttacher = PullToRefreshAttacher.get(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handler;
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            handler = true;
        } else {
            handler = super.onOptionsItemSelected(item);
        }
        return handler;
    }

}
