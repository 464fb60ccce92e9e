package com.mivaro.netdisk.ui.quickshare;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.LocalFileAdapter;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.ui.localfile.browse.FileCategory;
import com.mivaro.netdisk.ui.localfile.browse.FileCategoryHelper;
import com.mivaro.netdisk.ui.localfile.browse.FileSorter;
import com.mivaro.netdisk.ui.localfile.browse.SortType;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;

import java.util.List;

/**
 * 快传选文件的文档、音乐、视频页：参数"fileListType"为4文档、2音乐、3视频。
 * 选中的路径以";;"连接，作为"send_file_paths"返回。
 */
public class ShareLocalFileFragment extends SuningNetDiskFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ActionMode.Callback {

    private ListView fileListView;
    View bottomView;
    LocalFileAdapter adapter;
    ActionMode actionMode;
    LoadingViewHolder loadingHelper;
    int fileListType;

    /**
     * 按类型查询本地文件
     */
    List<LocalFile> loadFiles() {
        FileSorter sorter = new FileSorter();
        sorter.setSortType(SortType.date);
        FileCategory category;
        if (fileListType == 2) {
            category = FileCategory.Music;
        } else if (fileListType == 3) {
            category = FileCategory.Video;
        } else {
            category = FileCategory.Doc;
        }
        return FileCategoryHelper.queryCategoryItems(getActivity(), category, sorter);
    }

    private void updateSelection(View view, int position) {
        adapter.toggleSelection(position);
        ((CheckBox) view.findViewById(R.id.file_check_box)).setChecked(adapter.isSelected(position));
        actionMode.setTitle("已选择" + adapter.getSelectedItems().size() + "个");
        if (adapter.getSelectedItems().size() == adapter.getCount()) {
            actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.cancle_all_select);
        } else {
            actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.all_select);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_freeshare_localfile, container, false);
        fileListType = getArguments() == null ? 4 : getArguments().getInt("fileListType", 4);
        fileListView = (ListView) rootView.findViewById(R.id.filelist_listview);
        bottomView = rootView.findViewById(R.id.bottom_view);
        bottomView.setOnClickListener(this);
        adapter = new LocalFileAdapter(getActivity());
        fileListView.setAdapter(adapter);
        fileListView.setOnItemClickListener(this);
        loadingHelper = new LoadingViewHolder(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new LoadTask().execute();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first tap starts action mode; later taps only toggle.
        if (actionMode == null) {
            actionMode = getActivity().startActionMode(this);
        }
        updateSelection(view, position);
    }

    @Override
    public void onClick(View view) {
        if (R.id.bottom_view == view.getId()) {
            if (adapter.getSelectedItems().size() != 0) {
                StringBuffer paths = new StringBuffer();
                for (LocalFile file : adapter.getSelectedItems()) {
                    if (paths.length() != 0)
                        paths.append(";;");
                    paths.append(file.path);
                }
                Intent intent = new Intent();
                intent.putExtra("send_file_paths", paths.toString());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                showToast(R.string.choose_send_file);
            }
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.all_select) {
            // The title text decides the toggle, so the all_select string must read "全选".
            if (item.getTitle().equals("全选")) {
                item.setTitle(R.string.cancle_all_select);
                adapter.clearSelection();
                for (int i = 0; i < adapter.getCount(); i++) {
                    adapter.toggleSelection(i);
                }
            } else {
                item.setTitle(R.string.all_select);
                adapter.clearSelection();
            }
            adapter.notifyDataSetChanged();
            actionMode.setTitle("已选择" + adapter.getSelectedItems().size() + "个");
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.file_option_item, menu);
        actionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The selection stays, so the send button still sends it.
        adapter.notifyDataSetChanged();
        actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    /**
     * 在后台按类型加载文件
     */
    class LoadTask extends AsyncTask<Void, Void, List<LocalFile>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingHelper.showLoading();
        }

        @Override
        protected List<LocalFile> doInBackground(Void... params) {
            return loadFiles();
        }

        @Override
        protected void onPostExecute(List<LocalFile> result) {
            super.onPostExecute(result);
            if (result != null && result.size() != 0) {
                loadingHelper.hideLoading();
                adapter.addItems(result);
                adapter.notifyDataSetChanged();
            } else {
                loadingHelper.showTip(getResources().getString(R.string.no_local_files));
            }
        }
    }
}
