/*
 * Shows the upload task list and runs per-task actions and multi-select deletion.
 * onActivityCreated starts LoadUploadTasksTask. The adapter reports item actions back through
 * onResult, which pauses, resumes with a mobile-data prompt, or retries by task state, or opens
 * the finished file. clearSelection starts an action mode whose callback stores actionMode and
 * turns on edit mode. toggleItemSelection, selectAll and the delete button all need actionMode to
 * be non-null.
 */
package com.mivaro.netdisk.ui.home;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.UploadTaskListAdapter;
import com.mivaro.netdisk.core.upload.UploadItem;
import com.mivaro.netdisk.core.upload.UploadManager;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.tools.FileOpenUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpDownTaskFragment extends SuningNetDiskFragment implements
		View.OnClickListener, ResultCallback<UploadItem> {
	/**
	 * The package-private adapter, actionMode and bottomView are read and written directly by
	 * UploadTaskActionModeCallback.
	 */
	UploadTaskListAdapter adapter;
	private View deleteButton;
	LoadingViewHolder taskBar;
	private ListView listView;
	/**
	 * This field is non-null only between the callback's onCreateActionMode and
	 * onDestroyActionMode.
	 */
	ActionMode actionMode;
	ActionMode.Callback actionModeCallback = new UploadTaskActionModeCallback(this);
	View bottomView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_updown_task_manager,
				null);
		listView = (ListView) view.findViewById(R.id.task_listview);
		bottomView = view.findViewById(R.id.bottom_view);
		deleteButton = view.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		taskBar = new LoadingViewHolder(view);
		adapter = new UploadTaskListAdapter(getActivity(), listView, taskBar);
		adapter.setOperationListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HomeItemClickListener(this));
		listView.setOnItemLongClickListener(new HomeItemLongClickListener(this));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter.unregister();
	}

	/**
	 * Flips one row's selection, syncs its checkbox and updates the count title. The all-select
	 * item reads "cancel" only when every row is selected; for example, 3 of 3 selected shows
	 * cancel, and 2 of 3 shows select all.
	 */
	void toggleItemSelection(View itemView, int position) {
		adapter.toggleSelection(position);
		((CheckBox) itemView.findViewById(R.id.task_check_box))
				.setChecked(adapter.isSelected(position));
		actionMode.setTitle("已选择" + adapter.getSelectedItems().size() + "个");
		MenuItem item = actionMode.getMenu().findItem(R.id.all_select);
		if (adapter.getSelectedItems().size() == adapter.getCount()) {
			item.setTitle(R.string.cancle_all_select);
		} else {
			item.setTitle(R.string.all_select);
		}
	}

	/**
	 * Shows the prompt only on an available non-Wi-Fi network when both the is3gUpDown and
	 * isWifiTip settings are off. In every other case the task resumes at once.
	 */
	private void startUploadWithNetworkCheck(UploadItem task) {
		if (!ToolUtils.isWifiConnected(getActivity())
				&& ToolUtils.isNetworkAvailable(getActivity())
				&& !SuningNetDiskApplication.getInstance().getSettings()
						.is3gUpDown()
				&& !SuningNetDiskApplication.getInstance().getSettings()
						.isWifiTip()) {
			DialogBuilder builder = new DialogBuilder(getActivity());
			builder.setTitle("友情提示");
			builder.setMessage("当前为2G/3G网络，您的操作将消耗流量，是否继续?");
			builder.setPositiveButton("取消",
					new DismissDialogListener(UpDownTaskFragment.this));
			builder.setNegativeButton("继续", new DeleteUploadTaskListener(
					UpDownTaskFragment.this, task));
			AlertDialog2 dialog = builder.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			UploadManager.getInstance().resumeUploadTask(task);
		}
	}

	@Override
	public void onResult(UploadItem info) {
		// An unflagged item is dispatched by state: states 1, 3 and 7 pause, 2 resumes through the
		// network check, 6 retries, and any other state does nothing.
		if (!info.isFlagSet()) {
			if (info.getState() == 1 || info.getState() == 3 || info.getState() == 7) {
				UploadManager.getInstance().pauseUploadTask(info);
			} else if (info.getState() == 2) {
				startUploadWithNetworkCheck(info);
			} else if (info.getState() == 6) {
				UploadManager.getInstance().retryUploadTask(info);
			}
		} else {
			// A flagged item opens its local file if it still exists, and otherwise shows a
			// message.
			File file = new File(info.getFilePath());
			if (file.exists()) {
				FileOpenUtil.openFile(info.getFilePath(), getActivity());
			} else {
				showMessage("文件已经删除");
			}
		}
	}

	public void selectAll(boolean selectAll) {
		if (selectAll) {
			// Clearing first matters because toggleSelection flips each row; without it, a partial
			// selection would be inverted instead of completed.
			adapter.clearSelection();
			for (int i = 0; i < adapter.getCount(); i++) {
				adapter.toggleSelection(i);
			}
		} else {
			adapter.clearSelection();
		}
		// The adapter is notified so that every checkbox redraws; the title shows the new count,
		// for example 5 selected.
		adapter.notifyDataSetChanged();
		actionMode.setTitle("已选择" + adapter.getSelectedItems().size() + "个");
	}

	@Override
	public void refresh() {
		super.refresh();
		// Any open action mode is ended, which through the callback also leaves edit mode.
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	public void clearSelection() {
		super.clearSelection();
		if (actionMode == null) {
			// setTitle below relies on the callback's onCreateActionMode having set actionMode
			// during this call.
			getActivity().startActionMode(actionModeCallback);
		}
		actionMode.setTitle("已选择" + adapter.getSelectedItems().size() + "个");
	}

	@Override
	public void onRefresh() {
		// A separate copy of the selection is passed, so the removal works on a list independent
		// of the adapter's own.
		List<UploadItem> uploadTasks = new ArrayList<UploadItem>();
		uploadTasks.addAll(adapter.getSelectedItems());
		UploadManager.getInstance().removeUploadTasks(uploadTasks);
	}

	@Override
	public void onLoadComplete() {
		// All tasks are resumed only when the list is not empty.
		if (adapter.getCount() != 0) {
			UploadManager.getInstance().resumeAllTasks();
		}
	}

	@Override
	public void hideLoading() {
		if (adapter.getCount() != 0) {
			// Tasks waiting for Wi-Fi are paused first, then every task is stopped, and only when
			// the list is not empty.
			if (UploadManager.getInstance().getWifiWaitingCount() != 0) {
				UploadManager.getInstance().pauseWifiWaitingTasks();
			}
			UploadManager.getInstance().stopAll(true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new LoadUploadTasksTask(this).execute(new Void[0]);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_delete) {
			// Finishing the mode leaves edit mode but does not clear the selection, so the
			// selected tasks are still there to remove.
			actionMode.finish();
			if (adapter.getSelectedItems().size() > 0) {
				onRefresh();
			}
		}
	}
}
