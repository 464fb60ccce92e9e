package com.mivaro.netdisk.ui.quickshare;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.ui.frame.FileListTab;
import com.mivaro.netdisk.ui.frame.FragmentCallback;
import com.mivaro.netdisk.utils.view.ViewPagerTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tabbed picker of local files, with one page per file type.
 */
public class ChooseShareLocalFileActivity extends SuningNetDiskActivity implements DialogInterface.OnClickListener {
	/**
	 * Static, so every instance shares it. The static block fills it once, and tab order follows
	 * insertion order.
	 */
	static List<FileListTab>	fileTypes	= new ArrayList<FileListTab>();

	FragmentCallback			currentFragment;

	private ViewPager			viewPager;
	private ViewPagerTabStrip	tabStrip;
	HashMap<Integer, SuningNetDiskFragment>	fragmentMap	= new HashMap<Integer, SuningNetDiskFragment>();

	String						TAG			= "ChooseShareFileActivity";

	private ShareCheckable		backHandler;

	static {
		// The "全部" tab uses -1. The other tabs pass their own type codes.
		fileTypes.add(new FileListTab("全部", -1));
		fileTypes.add(new FileListTab("图片", 1));
		fileTypes.add(new FileListTab("文档", 4));
		fileTypes.add(new FileListTab("音乐", 2));
		fileTypes.add(new FileListTab("视频", 3));
		fileTypes.add(new FileListTab("应用", 5));

	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.content_viewpager);
		tabStrip = (ViewPagerTabStrip) findViewById(R.id.navigation_tab_tip);
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new ChooseShareLocalPagerAdapter(this, getSupportFragmentManager()));
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new ChooseShareLocalPageListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_share_localfile);
		setTitle(R.string.choose_local_file);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when a handler is set and its canHandle() returns true. Otherwise
		// the default back behaviour runs.
		if(keyCode == KeyEvent.KEYCODE_BACK && backHandler != null){
			if(backHandler.canHandle()){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Passing null removes the handler, so back goes to the default again.
	 */
	public void setBackHandler(ShareCheckable checkable){
		this.backHandler = checkable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
