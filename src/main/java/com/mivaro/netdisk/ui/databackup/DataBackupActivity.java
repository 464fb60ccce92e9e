/*
 * Hosts the data-sync screen: an action bar with up navigation, a ViewPager of backup pages joined
 * to a tab strip, and a cloud address label. Each creation also writes the sync server address to
 * preferences and starts SyncService.
 */
package com.mivaro.netdisk.ui.databackup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.utils.view.ViewPagerTabStrip;
import com.mivaro.sync.model.SyncConfig;
import com.mivaro.sync.service.SyncService;
import com.mivaro.sync.tools.ModifySharedPreference;

public class DataBackupActivity extends SuningNetDiskActivity {

    private ViewPager viewPager;
    private ViewPagerTabStrip tabStrip;
    private TextView cloudAddressView;
    /**
     * Titles for the three tabs: contacts, messages and albums.
     */
    String[] tabTitles = new String[] { "联系人", "短信", "相册" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cloud address (SyncConfig.serverHost) is written to the "global" preferences on
        // every create, before the pager and the sync service are set up.
        ModifySharedPreference.commitStringSharedPreferences(
                getApplicationContext(), "global", "address",
                SyncConfig.serverHost);
        setContentView(R.layout.fragment_my_homepage);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setTitle(R.string.data_synchronism);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps one page on each side of the current one alive while switching tabs.
        viewPager.setOffscreenPageLimit(1);
        tabStrip = (ViewPagerTabStrip) findViewById(R.id.navigation_tab_tip);
        cloudAddressView = (TextView) findViewById(R.id.cloud_suning_com);
        cloudAddressView.setText(R.string.cloud_suning_com);
        viewPager.setAdapter(new DataBackupPagerAdapter(this,getSupportFragmentManager()));
        // Bound after setAdapter, so the pager already has its pages when the strip attaches.
        tabStrip.setViewPager(viewPager);
        // 启动数据同步service
        Intent syncServiceIntent = new Intent();
        syncServiceIntent.setClass(DataBackupActivity.this, SyncService.class);
        // Started on every create; if the service is already running, it receives another start
        // command rather than a second instance.
        startService(syncServiceIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow finishes this activity and consumes the event; other items go
        // to the parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

   

}
