/*
 * Hosts the download and upload task tabs in a view pager with a tab strip, plus a popup menu
 * whose start-all, pause-all and select buttons are forwarded to currentFragment. Fragments
 * restored by the system are caught in onAttachFragment, and initViews reuses them instead of
 * creating new ones. The starting tab comes from a saved setting, and a pageName extra in the
 * launching or a new intent can then switch it.
 */
package com.mivaro.netdisk.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.ui.frame.FragmentCallback;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.view.ViewPagerTabStrip;

import java.util.ArrayList;
import java.util.List;

public class UpDownManagerActivity extends SuningNetDiskActivity implements
		View.OnClickListener {

	/**
	 * Tab titles in the same order as taskFragments, download first and upload second.
	 */
	static String[] TAB_TITLES = new String[] { "下载", "上传" };

	private ViewPager viewPager;
	private UpDownPagerAdapter pagerAdapter;
	private PopupWindow moreMenuPopup;
	private ViewPagerTabStrip tabStrip;

	FragmentCallback currentFragment;
	List<SuningNetDiskFragment> taskFragments = new ArrayList<SuningNetDiskFragment>();
	private DownloadManagerFragment restoredDownloadFragment;
	private UpDownTaskFragment restoredUploadFragment;

	@Override
	public void onAttachFragment(Fragment fragment) {
		// During re-creation the fragment manager reattaches saved fragments inside
		// super.onCreate, so these fields are set before initViews runs and reuses them.
		super.onAttachFragment(fragment);
		if (fragment instanceof DownloadManagerFragment) {
			restoredDownloadFragment = (DownloadManagerFragment) fragment;
		} else if (fragment instanceof UpDownTaskFragment) {
			restoredUploadFragment = (UpDownTaskFragment) fragment;
		}
	}

	private void selectTabFromIntent(Intent intent) {
		// A pageName of DownloadManagerFragment selects tab 0 and UploadTaskFragment selects tab
		// 1; a missing or other value leaves the current tab.
		String tabName = intent
				.getStringExtra("pageName");
		if (tabName != null) {
			LogUtil.logInfo("UpDownManagerActivity", "The Intent Param is "
					+ tabName);
			if (tabName
					.equals("DownloadManagerFragment")) {
				viewPager.setCurrentItem(0);
			} else if (tabName
					.equals("UploadTaskFragment")) {
				viewPager.setCurrentItem(1);
			}
		}
	}

	private void initViews() {
		tabStrip = (ViewPagerTabStrip) findViewById(R.id.navigation_tab_tip);
		viewPager = (ViewPager) findViewById(R.id.content_viewpager);

		moreMenuPopup = new ManagePopupWindow(this, this).getPopupWindow();

		this.taskFragments.add(restoredDownloadFragment != null ? restoredDownloadFragment
				: new DownloadManagerFragment());
		this.taskFragments.add(restoredUploadFragment != null ? restoredUploadFragment
				: new UpDownTaskFragment());

		pagerAdapter = new UpDownPagerAdapter(this,
				getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new UpDownPageListener(this));

		LogUtil.logDebug("UpDownFragment序号："
				+ SuningNetDiskApplication.getInstance().getSettings()
						.getUpDownFragment());

		// currentFragment starts as the download fragment, before the page index saved in settings
		// is applied.
		currentFragment = taskFragments.get(0);
		viewPager
				.setCurrentItem(SuningNetDiskApplication.getInstance().getSettings()
						.getUpDownFragment());
	}

	@Override
	public void onClick(View paramView) {
		// Pause-all calls hideLoading and start-all calls onLoadComplete on the current fragment,
		// and the select button calls clearSelection, which enters selection mode in
		// DownloadManagerFragment; each closes the popup first.
		switch (paramView.getId()) {
		case R.id.all_pause_btn:
			// 全部暂停
			moreMenuPopup.dismiss();
			currentFragment.hideLoading();
			break;
		case R.id.all_start_btn:
			// 全部开始
			moreMenuPopup.dismiss();
			currentFragment.onLoadComplete();
			break;
		case R.id.check_btn:
			// 进入选择模式
			moreMenuPopup.dismiss();
			currentFragment.clearSelection();
			break;
		case R.id.btn_more:
			moreMenuPopup.showAsDropDown(paramView);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.logInfo("ResumeActivity", "UpDownManagerActivity onCreate()");
		setContentView(R.layout.fragment_updown_manager);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.more_item, menu);
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		selectTabFromIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Up closes the screen; the more item drops the popup below its action view, offset by the
		// six and five dimensions.
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
		} else if (menuItem.getItemId() == R.id.more_item) {
			int offset_x = (int) getResources().getDimension(R.dimen.six);
			int offset_y = (int) getResources().getDimension(R.dimen.five);

			moreMenuPopup.showAsDropDown(findViewById(R.id.more_item), offset_x,
					offset_y);
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		Intent intent = getIntent();
		// onPostCreate runs after onCreate's initViews, so a pageName extra overrides the saved
		// tab.
		selectTabFromIntent(intent);
	}

}
