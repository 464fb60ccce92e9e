/*
 * Hosts the upload-by-category screen: onCreate reads the target folder from the launching intent
 * and then binds a view pager of tab pages to a tab strip. The activity answers folder and safebox
 * queries from that same intent. Any object passed to setBackInterceptor sees the Back key before
 * the default handling.
 */
package com.mivaro.netdisk.ui.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.mivaro.netdisk.NetDiskCallback;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskKitKatThemeActivity;
import com.mivaro.netdisk.ui.frame.FrameTab;
import com.mivaro.netdisk.ui.frame.FrameTabHelper;
import com.mivaro.netdisk.utils.view.ViewPagerTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassificationUploadActivity extends SuningNetDiskKitKatThemeActivity {

    private ViewPager contentPager;

    FrameTabHelper tabHelper;

    HashMap<Integer, NetDiskCallback> pageFragments = new HashMap<Integer, NetDiskCallback>();

    String tag = "ClassificationUploadActivity";
    private ViewPagerTabStrip tabStrip;

    private BackPressHandler backInterceptor;

    /**
     * 当前所在目录标识
     */
    private String uploadFolderId = "";
    /*
     * 当前所在目录名称
     */
    private String uploadFolderName = "";

    /**
     * Static and filled once when the class loads, so every instance shares the same four tabs in
     * this order, each a label paired with a number.
     */
    static List<FrameTab> categoryTabs = new ArrayList<FrameTab>();

    static {
        categoryTabs.add(new FrameTab("最近", 7));
        categoryTabs.add(new FrameTab("相册", 8));
        categoryTabs.add(new FrameTab("影音", 3));
        categoryTabs.add(new FrameTab("其他", -1));
    }


    private void initViewPager() {
        contentPager = (ViewPager) this.findViewById(R.id.content_viewpager);
        tabStrip = (ViewPagerTabStrip) findViewById(R.id.navigation_tab_tip);

        // Keeps one page on each side of the current one alive, so neighbouring tabs are not
        // rebuilt on every swipe.
        this.contentPager.setOffscreenPageLimit(1);
        this.contentPager.setAdapter(new TabPagerAdapter(this, this.getSupportFragmentManager()));
        this.tabStrip.setViewPager(contentPager);
        tabStrip.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Only one interceptor is held: a later call replaces the earlier one, and passing null turns
     * interception off.
     */
    public void setBackInterceptor(BackPressHandler backInterceptor) {
        this.backInterceptor = backInterceptor;
    }

    @Override
    public String getCurrentFolderId() {

        // Set in onCreate from the upload_folder_id extra, so it is null when the launching intent
        // lacks that extra.
        return this.uploadFolderId;
    }

    public boolean isUploadToSafebox() {

        // Read from the launching intent on each call; false when the extra is missing.
        return this.getIntent().getBooleanExtra("is_upload_to_safebox", false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setContentView(R.layout.activity_classification_upload);
        this.setTitle(R.string.classification_upload);

        this.uploadFolderId = this.getIntent().getStringExtra("upload_folder_id");
        this.uploadFolderName = this.getIntent().getStringExtra("upload_folder_name");

        this.initViewPager();
    }

    /**
     * Only the Back key is offered to the interceptor first. When it returns true the
     * event is consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.backInterceptor != null) {
            if (this.backInterceptor.interceptBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
