/*
 * Shows the data-backup screen: the view built in onCreateView gets one clickable entry, and
 * tapping it opens the list of albums already synced automatically and records a statistics event,
 * while destroying the fragment detaches the photo auto-sync manager's handler.
 */
package com.mivaro.netdisk.ui.databackup;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.upload.PhotoAutoSyncManager;

public class DataSyncFragment extends SuningNetDiskFragment implements View.OnClickListener {

    private String contactSwitchKey = "contact_switch";
    private int switchState;

    private View syncPhotoView;

    public DataSyncFragment() {
        switchState = 1;

    }

    /**
     * Called from onCreateView before the view is returned, so the entry already has this fragment
     * as its click listener when it is first shown.
     */
    private void bindViews(View view) {
        // 查看已经备份的相册
        this.syncPhotoView = view.findViewById(R.id.open_has_sync_photo_view);
        this.syncPhotoView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_has_sync_photo_view:
                // 打开已经自动同步的相册列表
                startActivity(new Intent(this.getActivity(), ManagerAsynPhotoActivity.class));
                StatService.onEvent(this.getActivity(), "check_have_backuped", "查看已经备份的相册", 1);
                break;
            default:

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Inflated without a parent, so the layout parameters written on the root element in the
        // XML are not applied to it.
        View view = inflater.inflate(R.layout.fragment_data_sync, null);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除照片自动同步的回调
        PhotoAutoSyncManager.getInstance().setSyncHandler(null);
    }
}
