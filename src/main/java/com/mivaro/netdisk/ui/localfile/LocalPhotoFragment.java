/*
 * Shows recent local photos in a grid. The user can pick several for upload, or, in select-photo
 * mode, one photo to return. A RecentPhotoLoadTask starts loading in onActivityCreated. Taps go to
 * PhotoItemClickListener, which opens the action mode; its callback keeps actionMode and
 * bottomView in step with this fragment. The upload button hands the selection to the upload
 * dialog, aimed at the safebox or at the folder held by the host LocalPhotoActivity, and the
 * folder label opens ChooseFolderActivity to change that folder.
 */
package com.mivaro.netdisk.ui.localfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.LocalPhotoAdapter;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.home.ChooseFolderActivity;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地照片浏览类
 */
public class LocalPhotoFragment extends SuningNetDiskFragment implements View.OnClickListener {
    /**
     * Shared with the click listener and the action-mode callback through package access; it is
     * created in initViews.
     */
    LocalPhotoAdapter adapter;
    LoadingViewHolder stateView;
    /**
     * Non-null only while the action mode is open; the callback sets it on create and nulls it on
     * destroy.
     */
    ActionMode actionMode;
    View bottomView;
    private TextView folderNameView;
    private TextView safeBoxView;
    private View uploadButton;
    private GridView gridView;

    /**
     * 刷新时结束选择模式
     */
    @Override
    public void refresh() {
        super.refresh();
        // Finishing the mode runs the callback's destroy step, which hides the bottom bar and
        // leaves select mode.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    ActionMode.Callback actionModeCallback = new PhotoActionModeCallback(this);

    /**
     * Must be called with the action mode open, since it sets the mode's title and menu.
     */
    void updateCheckState(View view, int position) {
        adapter.toggleSelection(position);
        View checkView = view.findViewById(R.id.image_check);
        // The check mark is set directly on the tapped cell, so only that view changes and no full
        // refresh is needed.
        if (adapter.isSelected(position)) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);
        }
        actionMode.setTitle("已选择" + adapter.getSelectedItems().size() + "个");
        // The menu item offers cancel-all only when every item is selected; for example, 5 of 5
        // selected shows cancel, while 4 of 5 shows select-all.
        if (adapter.getSelectedItems().size() == adapter.getCount()) {
            actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.cancle_all_select);
        } else {
            actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.all_select);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new RecentPhotoLoadTask(this).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The chosen folder is stored on the host activity, so later uploads and tapped albums
            // use it, and the label is updated to match.
            String folderId = data.getStringExtra("folderId");
            String folderName = data.getStringExtra("folderName");
            ((LocalPhotoActivity) getActivity()).setFolderId(folderId);
            ((LocalPhotoActivity) getActivity()).setFolderName(folderName);
            folderNameView.setText(folderName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upload_btn) {
            if (adapter.getSelectedItems().size() > 0) {
                // The selection is copied into a new list before it is handed to the dialog.
                List<LocalFile> pathItems = new ArrayList<LocalFile>();
                pathItems.addAll(adapter.getSelectedItems());
                // Safebox uploads always target the safebox folder with the flag set; other uploads
                // target the activity's chosen folder.
                if (((LocalPhotoActivity) getActivity()).isUploadToSafebox()) {// 上传到保险箱
                    showSelectDialogWithFlag(pathItems, SuningNetDiskApplication.getInstance().getUserInfo()
                            .getBoxId(), true);
                } else {
                    showSelectDialog(pathItems, ((LocalPhotoActivity) getActivity()).getFolderId());
                }
                StatService.onEvent(getActivity(), "upload_photo", "本地照片上传", 1);
            } else {
                showMessage("请选择上传文件");
            }
        } else if (v.getId() == R.id.upload_file_name) {
            Intent intent = new Intent(getActivity(), ChooseFolderActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_localphoto, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        bottomView = rootView.findViewById(R.id.bottom_view);
        folderNameView = (TextView) rootView.findViewById(R.id.upload_file_name);
        safeBoxView = (TextView) rootView.findViewById(R.id.safe_box);
        uploadButton = rootView.findViewById(R.id.upload_btn);
        // In safebox mode the folder label is hidden and gets no click listener, because safebox
        // uploads do not use the chosen folder.
        if (((LocalPhotoActivity) getActivity()).isUploadToSafebox()) {
            folderNameView.setVisibility(View.GONE);
            safeBoxView.setVisibility(View.VISIBLE);
        } else {
            // In select-photo mode the label keeps its layout text, yet it can still open the
            // folder chooser.
            if (!((LocalPhotoActivity) getActivity()).isSelectPhotoMode()) {
                folderNameView.setText(((LocalPhotoActivity) getActivity()).getFolderName());
            }
            folderNameView.setOnClickListener(this);
        }

        adapter = new LocalPhotoAdapter(getActivity());
        gridView.setAdapter(adapter);
        uploadButton.setOnClickListener(this);
        gridView.setOnItemClickListener(new PhotoItemClickListener(this));
        stateView = new LoadingViewHolder(rootView);
    }
}
