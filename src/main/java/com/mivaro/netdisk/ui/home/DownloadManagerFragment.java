/*
 * Shows the download task list and acts on it: a plain tap pauses, resumes, retries or opens a
 * task through onResult, and a long press enters a selection mode run by TaskActionModeCallback,
 * whose bottom buttons share or delete the chosen tasks. The host activity's popup calls
 * onLoadComplete to start all tasks, hideLoading to pause all and clearSelection to enter
 * selection mode.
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
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.DownloadTaskAdapter;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;
import com.mivaro.netdisk.ui.quickshare.SharePopupMenu;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.tools.FileOpenUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.File;

public class DownloadManagerFragment extends SuningNetDiskFragment implements
		View.OnClickListener, ResultCallback<DownloadTaskInfo> {
	DownloadTaskAdapter taskAdapter;
	View bottomView;
	private View sendButton;
	private View deleteButton;
	/**
	 * Non-null only while selection mode is open: TaskActionModeCallback.onCreateActionMode sets
	 * it and onDestroyActionMode clears it, and the item listeners branch on it.
	 */
	ActionMode actionMode;
	LoadingViewHolder loadingHolder;
	ActionMode.Callback actionModeCallback = new TaskActionModeCallback(this);
	private ListView taskListView;

	/**
	 * Flips one row's selection, syncs its checkbox and retitles the mode with the count; the
	 * select-all item shows its cancel label only when every row is chosen, e.g. 3 of 3 selected
	 * but not 2 of 3.
	 */
	void updateItemSelection(View itemView, int itemPosition) {
		taskAdapter.toggleSelection(itemPosition);

		((CheckBox) itemView.findViewById(R.id.task_check_box))
				.setChecked(taskAdapter.isSelected(itemPosition));

		actionMode.setTitle("已选择" + taskAdapter.getSelectedTasks().size()
				+ "个");
		MenuItem actionItem = actionMode.getMenu().findItem(R.id.all_select);
		if (taskAdapter.getSelectedTasks().size() == taskAdapter.getCount()) {
			actionItem.setTitle(R.string.cancle_all_select);
		} else {
			actionItem.setTitle(R.string.all_select);
		}
	}

	/**
	 * Resumes at once on Wi-Fi, with no network at all, when the 3G up/down setting is on, or when
	 * the wifi-tip setting is on, which ResumeDownloadListener sets after the user accepts this
	 * prompt; otherwise it asks first.
	 */
	private void checkNetworkAndResume(DownloadTaskInfo task) {

		if (ToolUtils.isWifiConnected(getActivity())
				|| !ToolUtils.isNetworkAvailable(getActivity())
				|| SuningNetDiskApplication.getInstance().getSettings().is3gUpDown()
				|| SuningNetDiskApplication.getInstance().getSettings().isWifiTip()) {
			DownloadManager.getInstance().resumeTask(task);
			return;
		}

		CancelDialogListener cancelListener = new CancelDialogListener(this);

		ResumeDownloadListener resumeListener = new ResumeDownloadListener(
				this, task);

		DialogBuilder dialogBuilder = new DialogBuilder(getActivity());

		dialogBuilder.setTitle("友情提示");
		dialogBuilder.setMessage("当前为2G/3G网络，您的操作将消耗流量，是否继续?");
		dialogBuilder.setNegativeButton("取消", cancelListener);
		dialogBuilder.setPositiveButton("继续", resumeListener);
		AlertDialog2 dialog = dialogBuilder.create();
		// Back and outside touches cannot close the prompt, so one of its two buttons must be
		// chosen.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Outside auto mode, statuses 1, 3 and 7 pause, 2 resumes through the network check, 6 and 8
	 * retry, and any other status is ignored; in auto mode the local file is opened, or a message
	 * says it was deleted when it no longer exists.
	 */
	@Override
	public void onResult(DownloadTaskInfo task) {

		if (!task.isAutoMode()) {
			// not finished
			if (task.getStatus() == 1 || task.getStatus() == 3 || task.getStatus() == 7) {
				DownloadManager.getInstance().pauseTask(task);
			} else if (task.getStatus() == 2) {

				checkNetworkAndResume(task);

			} else if (task.getStatus() == 6 || task.getStatus() == 8) {
				DownloadManager.getInstance().retryTask(task);
			}
		} else {
			// finished
			File file = new File(task.getLocalPath());

			if (file.exists()) {

				FileOpenUtil.openFile(task.getLocalPath(), getActivity());
			} else {
				showMessage("文件已经删除");
			}
		}
	}

	/**
	 * 全选或者取消全选
	 * 
	 * @param selected
	 *            true为全选，false为取消全选
	 */
	public void setAllSelected(boolean selected) {
		if (selected) {

			// Clearing first makes toggling every index select all of them; a row already selected
			// would otherwise be toggled off.
			taskAdapter.clearSelection();

			for (int index = 0; index < taskAdapter.getCount(); ++index) {
				taskAdapter.toggleSelection(index);
			}
		} else {
			taskAdapter.clearSelection();
		}
		taskAdapter.notifyDataSetChanged();
		actionMode.setTitle("已选择" + taskAdapter.getSelectedTasks().size() + "个");
	}

	@Override
	public void refresh() {
		// A refresh ends selection mode, which hides the bottom bar and turns off multi-select.
		super.refresh();
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	public void clearSelection() {
		super.clearSelection();

		if (actionMode == null) {
			getActivity().startActionMode(actionModeCallback);
			actionMode.setTitle("已选择" + taskAdapter.getSelectedTasks().size()
					+ "个");
		}
	}

	@Override
	public void onRefresh() {

		View dialogLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.delete_download_task_dialog, null);

		CheckBox checkBox = (CheckBox) dialogLayout
				.findViewById(R.id.is_delete_file_checkbox);

		checkBox.setChecked(SuningNetDiskApplication.getInstance().getSettings()
				.isTogetherDeleteLocalFile());

		DialogBuilder builder = new DialogBuilder(getActivity());

		builder.setTitle("删除记录");
		builder.setCustomView(dialogLayout);
		builder.setPositiveButton("确定", new DeleteDownloadsClickListener(this,
				checkBox));
		builder.setNegativeButton("取消", new DismissClickListener(this));

		builder.create().show();
	}

	@Override
	public void onLoadComplete() {
		// Start-all and pause-all are skipped on an empty list. resumeAllTasks queues the paused and
		// failed tasks again, so it starts them all.
		if (taskAdapter.getCount() != 0)
			DownloadManager.getInstance().resumeAllTasks();
	}

	@Override
	public void hideLoading() {
		if (taskAdapter.getCount() != 0) {
			// Tasks waiting for Wi-Fi are first set to paused (pauseWifiWaitingTasks does that),
			// then every task is stopped.
			if (DownloadManager.getInstance().countWifiWaitingTasks() != 0)
				DownloadManager.getInstance().pauseWifiWaitingTasks();
			DownloadManager.getInstance().stopAllTasks(true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new LoadDownloadTasksTask(this).execute();
	}

	@Override
	public void onClick(View paramView) {
		if (paramView.getId() == R.id.btn_delete) {
			actionMode.finish();
			if (taskAdapter.getSelectedTasks().size() > 0) {
				onRefresh();
			}
		} else if (paramView.getId() == R.id.btn_send) {
			actionMode.finish();
			if (taskAdapter.getSelectedTasks().size() > 0) {
				// Local paths are joined with ;; for the share menu, e.g. /a and /b become /a;;/b.
				StringBuffer buf = new StringBuffer();
				for (DownloadTaskInfo task : taskAdapter.getSelectedTasks()) {
					if (buf.length() != 0) {
						buf.append(";;");
					}
					buf.append(task.getLocalPath());
				}
				new SharePopupMenu((SuningNetDiskActivity) getActivity(),
						buf.toString()).getDialog().show();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_updown_task_manager,
				null);

		taskListView = (ListView) root.findViewById(R.id.task_listview);
		bottomView = root.findViewById(R.id.bottom_view);
		sendButton = root.findViewById(R.id.btn_send);
		deleteButton = root.findViewById(R.id.btn_delete);
		sendButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		loadingHolder = new LoadingViewHolder(root);
		taskAdapter = new DownloadTaskAdapter(getActivity(), taskListView,
				loadingHolder);
		taskAdapter.setItemClickListener(this);
		taskListView.setAdapter(taskAdapter);
		taskListView.setOnItemClickListener(new TaskItemClickListener(this));
		taskListView
				.setOnItemLongClickListener(new TaskItemLongClickListener(this));
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		taskAdapter.unregisterListener();
	}

}
