/*
 * Shows the device's camera and picture photos in a grid so the user can pick several and return
 * their paths to the calling activity. LocalPhotoLoadTask, started in onActivityCreated, calls
 * loadLocalFiles in the background and fills photoAdapter. PhotoItemClickListener opens an
 * ActionMode with ActionModeCallback on the first tap, and updateSelection keeps check marks,
 * title and the select-all item in step. actionMode is shared with those classes, and null means
 * no selection is in progress.
 */
package com.mivaro.netdisk.ui.quickshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.LocalPhotoAdapter;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.localfile.browse.FileCategoryHelper;
import com.mivaro.netdisk.ui.localfile.browse.FileSorter;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享图片
 * 
 */
public class LocalPhotoFragment extends SuningNetDiskFragment implements
        View.OnClickListener {

    private GridView photoGrid;

    /** 底部操作栏 */
    View bottomView;

    /** ActionBar动作 */
    ActionMode actionMode;

    /** Action回调 */
    ActionMode.Callback actionModeCallback = new ActionModeCallback(this);

    /** Adapter */
    LocalPhotoAdapter photoAdapter;

    /** Loading */
    LoadingViewHolder fileBrowser;

    /**
     * Runs on LocalPhotoLoadTask's background thread. Camera photos are added before pictures,
     * with no check for entries both queries return. The merged list is then sorted once with sort
     * mode 0 through the base fragment.
     */
    List<LocalFile> loadLocalFiles(Context context, FileSorter sorter) {
        List<LocalFile> list = new ArrayList<LocalFile>();
        // 相机
        List<LocalFile> cameraPhotos = FileCategoryHelper.queryCameraPhotos(
                context, sorter);
        list.addAll(cameraPhotos);
        // 图片
        List<LocalFile> picturesPhotos = FileCategoryHelper
                .queryPicturesPhotos(context, sorter);
        list.addAll(picturesPhotos);
        sortModelList(list, 0);
        return list;
    }

    /**
     * Must run before LocalPhotoLoadTask touches photoAdapter and fileBrowser; onCreateView calls
     * it ahead of onActivityCreated.
     */
    private void initViews(View view) {
        photoGrid = (GridView) view.findViewById(R.id.grid_view);

        bottomView = view.findViewById(R.id.bottom_view);
        bottomView.setOnClickListener(this);

        photoAdapter = new LocalPhotoAdapter(getActivity());
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));

        fileBrowser = new LoadingViewHolder(view);
    }

    /**
     * Flips one item and shows or hides only that cell's check mark instead of redrawing the grid.
     * It then puts the selected count in the title and shows the cancel text only when every item
     * is selected, so 5 of 5 shows cancel and 4 of 5 shows select-all. actionMode must be
     * non-null.
     */
    void updateSelection(View view, int position) {
        photoAdapter.toggleSelection(position);
        View imageCheck = view.findViewById(R.id.image_check);
        if (photoAdapter.isSelected(position)) {
            imageCheck.setVisibility(View.VISIBLE);
        } else {
            imageCheck.setVisibility(View.GONE);
        }
        actionMode.setTitle("已选择" + photoAdapter.getSelectedItems().size() + "个");
        if (photoAdapter.getSelectedItems().size() == photoAdapter.getCount()) {
            actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.cancle_all_select);
        } else {
            actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.all_select);
        }
    }

    @Override
    public void sortModelList(List<LocalFile> models, int sort) {
        super.sortModelList(models, sort);
    }



    @Override
    public void refresh() {
        super.refresh();
        // Finishing runs onDestroyActionMode, which hides the bottom bar, leaves select mode and
        // nulls actionMode.
        if (actionMode != null) {
            actionMode.finish();
        }
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already run by now, so the adapter and loading holder the task uses
        // exist.
        new LocalPhotoLoadTask(this).execute();
    }

    @Override
    public void onClick(View view) {
        // The selected entries' paths go back to the caller joined by ";;", e.g. "/a.jpg;;/b.jpg".
        // With nothing selected, only a toast is shown.
        if (R.id.bottom_view == view.getId()) {
            if (photoAdapter.getSelectedItems().size() != 0) {
                // 发送
                StringBuffer paths = new StringBuffer();
                for (LocalFile ins : photoAdapter.getSelectedItems()) {
                    if (paths.length() != 0)
                        paths.append(";;");
                    paths.append(ins.path);
                }
                Intent intent = new Intent();
                intent.putExtra("send_file_paths", paths.toString());
                // The paths travel under the key send_file_paths, and the activity finishes at
                // once so its caller receives them as the result.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                showToast(R.string.choose_send_file);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent.
        View photoView = inflater.inflate(R.layout.fragment_freeshare_localphoto, null);
        initViews(photoView);
        return photoView;
    }

}
