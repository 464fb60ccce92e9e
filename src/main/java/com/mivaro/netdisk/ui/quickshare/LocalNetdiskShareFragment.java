package com.mivaro.netdisk.ui.quickshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.LocalFileAdapter;
import com.mivaro.netdisk.model.LocalFile;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.StorageVolumeInfo;
import com.mivaro.netdisk.utils.tools.StorageVolumeProvider;
import com.mivaro.netdisk.utils.view.PathGallery;
import com.mivaro.netdisk.utils.view.QuickReturnListView;

import java.util.Map;

/**
 * 快传选文件的“全部”页：浏览存储卡选择文件，选中的路径以";;"连接，作为"send_file_paths"返回。
 * 返回键先退回上一级目录。
 */
public class LocalNetdiskShareFragment extends SuningNetDiskFragment implements View.OnClickListener,
		ActionMode.Callback, ShareCheckable {
	LoadingViewHolder				pathHelper;

	LocalFileAdapter				adapter;
	PathGallery						pathGallery;

	ActionMode						actionMode;
	ActionMode.Callback				actionCallback	= this;

	private Button					confirmButton;
	private QuickReturnListView		fileListView;

	Map<String, StorageVolumeInfo>	storageVolumes;

	/**
	 * 切换一个文件的选中状态，并更新选择模式的标题和菜单；只在选择模式中调用
	 */
	void toggleItem(View view, int position) {
		adapter.toggleSelection(position);
		((CheckBox) view.findViewById(R.id.file_check_box)).setChecked(adapter.isSelected(position));

		actionMode.setTitle("已选择" + adapter.getSelectedItems().size() + "个");
		if (adapter.getSelectedItems().size() == adapter.countFiles())
			actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.cancle_all_select);
		else
			actionMode.getMenu().findItem(R.id.all_select).setTitle(R.string.all_select);
	}

	private void initViews(View view) {
		confirmButton = (Button) view.findViewById(R.id.confirm_btn);

		pathGallery = (PathGallery) view.findViewById(R.id.navigation_view);

		fileListView = (QuickReturnListView) view.findViewById(R.id.filelist_listview);
		fileListView.setPlaceholderView(pathGallery);
		adapter = new LocalFileAdapter(getActivity());
		fileListView.setAdapter(adapter);
		fileListView.setOnItemClickListener(new FileItemClickListener(this));
		pathGallery.setPathChangeListener(new ItemActionListener(this));

		pathHelper = new LoadingViewHolder(view);

		confirmButton.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_choose_share_file, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((ChooseShareLocalFileActivity) getActivity()).setBackHandler(this);
		storageVolumes = new StorageVolumeProvider(getActivity()).getVolumes();
		// With two volumes, browsing starts at the pseudo-path "SDCard", which lists both roots.
		if (storageVolumes.size() >= 2) {
			pathGallery.addPath("存储卡", "SDCard");
			new LocalFileLoadTask(this).execute("SDCard");
		}
		else {
			pathGallery.addPath("存储卡", Environment.getExternalStorageDirectory().getAbsolutePath());
			new LocalFileLoadTask(this).execute(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
	}

	@Override
	public void onDestroyView() {
		ChooseShareLocalFileActivity activity = (ChooseShareLocalFileActivity) getActivity();
		if (activity != null)
			activity.setBackHandler(null);
		super.onDestroyView();
	}

	@Override
	public void refresh() {
		super.refresh();
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.confirm_btn) {
			if (adapter.getSelectedItems().size() != 0) {
				StringBuffer buffer = new StringBuffer();
				for (LocalFile file : adapter.getSelectedItems()) {
					if (buffer.length() != 0)
						buffer.append(";;");
					buffer.append(file.path);
				}
				Intent data = new Intent();
				data.putExtra("send_file_paths", buffer.toString());
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
			else
				showToast(R.string.choose_send_file);
		}
	}

	/**
	 * 当前页是本页且不在根目录时，返回键退回上一级目录
	 */
	@Override
	public boolean canHandle() {
		ChooseShareLocalFileActivity activity = (ChooseShareLocalFileActivity) getActivity();
		if (activity != null && activity.currentFragment == this && pathGallery.hasMultiplePaths()) {
			pathGallery.removeLastPath();
			return true;
		}
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (item.getItemId() == R.id.all_select) {
			// The title text decides the toggle, so the all_select string must read "全选".
			if (item.getTitle().equals("全选")) {
				item.setTitle(R.string.cancle_all_select);
				adapter.clearSelection();
				// 全选：文件夹不可选
				for (int i = 0; i < adapter.getCount(); i++) {
					if (!adapter.getItem(i).directory) {
						adapter.toggleSelection(i);
					}
				}
			}
			else {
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
		// The selection stays, so the confirm button still sends it.
		adapter.notifyDataSetChanged();
		actionMode = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return true;
	}
}
