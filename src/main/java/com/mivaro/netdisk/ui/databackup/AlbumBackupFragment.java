/*
 * Shows the album auto-backup screen: a switch that turns photo auto-sync on or off, the number of
 * chosen albums, and a status line beside an animated loading view. PhotoAutoSyncManager is the
 * shared singleton read for pending files, idle state and the auto-sync flag.
 * BackupProgressListener is registered as the manager's sync handler in onActivityCreated and
 * removed in onDestroy, and it drives the status line. SyncSwitchListener persists and applies
 * switch changes. Views are looked up in onCreateView, which must run before the lifecycle methods
 * and listeners that use them.
 */
package com.mivaro.netdisk.ui.databackup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.db.NetDiskDbUtil;
import com.mivaro.netdisk.core.upload.PhotoAutoSyncManager;
import com.mivaro.netdisk.core.upload.UploadEventHandler;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.CupClipLoadingView;
import com.mivaro.sync.activity.SetSyncAlbumActivity;

public class AlbumBackupFragment extends Fragment implements View.OnClickListener {

    private View checkBackupedButton;
	private ToggleButton syncSwitch;
	private TextView syncAlbumCountView;
	/**
	 * hideView, loadingView and taskInfoView are package-visible so BackupProgressListener and
	 * SyncSwitchListener can update them directly.
	 */
	View hideView;
	CupClipLoadingView loadingView;
	TextView taskInfoView;
	
    /**
     * @see UploadEventHandler
     */
	private UploadEventHandler uploadListener = new BackupProgressListener(this);

    /**
     * 更新备份任务的状态提示
     */
    final void updateTaskInfo() {
        // The checks run in order and each match overwrites the text, so the last true one wins:
        // with Wifi off and auto backup off the line reads 未开启自动备份 (auto backup not enabled); when
        // no check matches, the previous text stays.
        if (!ToolUtils.isWifiConnected(getActivity())) {
            taskInfoView.setText("等待Wifi");
        }
        if (PhotoAutoSyncManager.getInstance().getPendingFiles().size() == 0) {
            taskInfoView.setText("备份完成");
        }
        // Null and an empty array both count as no album chosen.
        String[] ids = NetDiskDbUtil.getAsyncAlbumIds(getActivity());
        if (ids == null || ids.length == 0) {
            taskInfoView.setText("未设置备份相册");
        }
        if (!PhotoAutoSyncManager.getInstance().isAutoSyncEnabled()) {
            taskInfoView.setText("未开启自动备份");
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setChecked calls SyncSwitchListener, attached in onCreateView, whenever the value
        // changes, so loading the stored flag also shows or hides hideView and sets auto-sync in
        // the manager.
        syncSwitch.setChecked(NetDiskDbUtil.isAutoAsyncAlbum(getActivity()));
        // Shows the remaining count only when files are pending and the sync is not idle;
        // updateTaskInfo may overwrite it right after.
        if (!PhotoAutoSyncManager.getInstance().isIdle()
                && PhotoAutoSyncManager.getInstance().getPendingFiles().size() > 0) {
         // 显示剩余待备份的图片数
            if (!loadingView.isRunning())
                loadingView.start();
            taskInfoView.setText("剩余"
                    + PhotoAutoSyncManager.getInstance().getPendingFiles().size()
                    + "张");
        }
        // Runs after the remaining count is set, so any Wifi, finished, album or switch condition
        // replaces that count.
        updateTaskInfo();
        // From here on, upload callbacks reach BackupProgressListener; onDestroy sets the handler
        // back to null.
        PhotoAutoSyncManager.getInstance().setSyncHandler(uploadListener);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.switch_button:
            // A click on the toggle arrives after it has flipped, so isChecked is the new state:
            // turning backup on opens the album picker, while turning it off is handled only by
            // SyncSwitchListener.
            if (syncSwitch.isChecked()) {
                startActivity(new Intent(getActivity(),
                        SetSyncAlbumActivity.class));
            }
            break;
        case R.id.hide:
            startActivity(new Intent(getActivity(), SetSyncAlbumActivity.class));
            StatService.onEvent(getActivity(), "data_backup_album_hide", "选择备份的相册", 1);
            break;
        case R.id.check_have_backuped:
            startActivity(new Intent(getActivity(), ManagerAsynPhotoActivity.class));
            StatService.onEvent(getActivity(), "check_have_backuped", "查看已经备份的相册", 1);
            break;
        default:
            break;
        }
    }

    /**
     * 找到对应的id
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_databackup_album, container,
                false);
        checkBackupedButton = view.findViewById(R.id.check_have_backuped);
        syncSwitch = (ToggleButton) view.findViewById(R.id.switch_button);
        syncAlbumCountView = (TextView)view.findViewById(R.id.sync_album_count_view);
        loadingView =(CupClipLoadingView)view.findViewById(R.id.cupclip_loading_view);
        taskInfoView = (TextView) view.findViewById(R.id.asyn_photo_task_info);

        
        hideView = view.findViewById(R.id.hide);
        // Stays hidden until SyncSwitchListener sees the switch turned on.
        hideView.setVisibility(View.GONE);
        checkBackupedButton.setOnClickListener(this);
        hideView.setOnClickListener(this);
        // The switch gets two listeners: the check listener persists and applies the state, and
        // the click listener opens the picker.
        syncSwitch.setOnCheckedChangeListener(new SyncSwitchListener(this));
        syncSwitch.setOnClickListener(this);
        return view;
    }

    /**
     * 合理管理资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the handler stops the manager from calling into this fragment's views after it
        // is destroyed.
        PhotoAutoSyncManager.getInstance().setSyncHandler(null);
    }

    /**
     * 显示备份相册的个数
     */
    @Override
    public void onResume() {
        super.onResume();
        String[] photoAlbumIds = NetDiskDbUtil.getAsyncAlbumIds(getActivity());
        // An empty array shows 0; only null shows 请选择 (please choose).
        if (photoAlbumIds != null) {
            syncAlbumCountView.setText(photoAlbumIds.length + "");
        } else {
            syncAlbumCountView.setText("请选择");
        }
    }

}
