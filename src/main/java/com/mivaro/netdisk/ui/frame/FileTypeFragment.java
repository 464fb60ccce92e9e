/*
 * Shows one category of cloud files as a paged list, fed either from the local database or from
 * the server. reloadFirstPage and loadNextPage start a query, and the result comes back to onEvent
 * case 2. There FileTypeListLoadTask sorts the items, fills the adapter and recomputes totalPages.
 * The helper classes in this package read and write the shared package-private fields directly:
 * currentPage, totalPages, listMode, actionMode, selectedFile and adapter. onCreateView must run
 * before onActivityCreated, because the list view, adapter and refresh helper it creates are used
 * by the first load. Results of file operations also come back through onEvent, and they either
 * reload the list or run a diff sync.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.FileSortTask;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.FileInfoAdapter2;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.ShareInfo;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.localfile.LocalAllFileChooseActivity;
import com.mivaro.netdisk.ui.localfile.LocalFileChooseActivity;
import com.mivaro.netdisk.ui.localfile.LocalPhotoActivity;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.AutoPageListView;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshListener;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;

import java.util.List;

import org.json.JSONObject;

public class FileTypeFragment extends SuningNetDiskFragment implements
        View.OnClickListener, PullToRefreshListener {

	/**
	 * Comes from the "fileListType" argument, which defaults to 1. It is sent as the category type
	 * with every server and database query.
	 */
	private int listType;

	AutoPageListView listView;
	FileInfoAdapter2 adapter;
	PullToRefreshAttacher refreshHelper;

	private FileTypeBackupFinishReceiver backupReceiver;
	private FileListDiffReceiver diffReceiver;

	LoadingViewHolder tipView;
	FileInfo selectedFile;
	/**
	 * Built in onActivityCreated from the adapter, so it is null until then.
	 */
	FileActionModeHandler operator;
	ProgressDialog loadingDialog;
	ActionMode actionMode;
	/**
	 * The sort order that FileTypeListLoadTask and FileSortTask apply. It starts from
	 * MainActivity.getSortType and is changed through setProgress.
	 */
	private int mainType;

	String TAG = "FileTypeFragment";

	/**
	 * When true, a result replaces the list. When false, the new page is merged with the items
	 * already shown.
	 */
	private boolean firstPage = true;
	/**
	 * currentPage is the page last requested, stepped back when a later page fails. totalPages is recomputed from the response count
	 * after every load.
	 */
	int totalPages = 1;
	int currentPage = 1;
	/**
	 * Chosen in onActivityCreated. FileTypeBackupFinishReceiver can later switch it to FileList.
	 */
	FileListSource listMode = FileListSource.NetWork;

	ActionMode.Callback actionCallback = new FileActionModeCallback(this);

	/**
	 * 停止刷新
	 */
	final void stopRefreshing() {

		// A pull-to-refresh is finished through the helper, and any other load marks the footer
		// load as done. Either way, paging is re-enabled after reloadFirstPage disabled it.
		if (refreshHelper.isRefreshing()) {
			refreshHelper.setRefreshComplete();
		} else {
			listView.setLoadSuccess(true);
		}
		listView.setLoadDisabled(false);
	}

	@Override
	public void onError(int what, Exception e) {
		// Results may arrive off the UI thread, so the toast is posted to it. what is the failed
		// loader's id; the exception's text tells what failed.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
				stopRefreshing();
				// A null message gives no toast, but the dialog and refresh indicators are still
				// cleared.
				if (e.getMessage() != null) {
					showMessage(e.getMessage());
				}
			}
		});
	}

	@Override
	public void onEvent(int what, Object payload) {
		switch (what) {
		// 重命名成功
		case 5:
			if (payload != null) {
				ApiResponse response1 = (ApiResponse) payload;
				if (response1.isResultOk()) {
					operator.dismissRenameDialog();
					showToast(R.string.rename_success);
					// In NetWork mode the list is emptied and page one is fetched again. In the
					// other modes a diff sync runs, and case 34 reloads the list only if the sync
					// returns changes.
					if (listMode == FileListSource.NetWork) {
						adapter.clear();
						adapter.notifyDataSetChanged();
						tipView.showLoading();
						reloadFirstPage();
					} else {
						loadingDialog.show();
						HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(),
								this, getLastUpdateTime());
					}
				} else {
					operator.showRenameError(response1.getMessage());
				}
			}
			break;
		// 文件列表查询成功
		case 2:
			loadingDialog.dismiss();
			if (payload != null) {
				ApiResponse response = (ApiResponse) payload;
				if (response.isResultOk()) {
					List tempFileList = (List) response.getPayload();
					// The new page comes first and the shown items are appended after it. For
					// example, 50 new items plus 50 shown ones give 100 items, which the task then
					// sorts as a whole before replacing the adapter contents.
					if (!firstPage) {
						tempFileList.addAll(adapter.getItems());
					}
					FileTypeListLoadTask fileLoadTask = new FileTypeListLoadTask(this,
							tempFileList, response);
					fileLoadTask.execute(mainType);
				} else {
					// This undoes loadNextPage's increment, so the next scroll to the end asks for
					// the same page again.
					if (!firstPage) {
						currentPage--;
					}
					stopRefreshing();
					// If nothing is shown yet, a failure tip is displayed. Otherwise the earlier
					// pages stay visible.
					if (adapter.getItems().size() == 0) {
						tipView.showTip(getResources().getString(
								R.string.get_file_failure));
					} else {
						tipView.hideLoading();
					}
					ToolUtils.redirectToLogon(response.getErrorCode(),
							response.getMessage(), getActivity());
				}
			} else {
				if (!firstPage) {
					currentPage--;
				}
				stopRefreshing();
			}

			break;
		// 文件删除成功，重新刷新界面
		case 6:
			if (payload != null) {
				ApiResponse response = (ApiResponse) payload;
				if (response.isResultOk()) {
					showToast(R.string.delete_success);
					if (listMode == FileListSource.NetWork) {
						loadingDialog.dismiss();
						adapter.clear();
						adapter.notifyDataSetChanged();
						tipView.showLoading();
						reloadFirstPage();
					} else {
						// loadingDialog is left showing here, and case 34 dismisses it when the
						// sync returns.
						HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(),
								this, getLastUpdateTime());
					}

				} else {
					loadingDialog.dismiss();
					ToolUtils.redirectToLogon(response.getErrorCode(),
							response.getMessage(), getActivity());
				}
			} else {
				loadingDialog.dismiss();
			}
			break;
		// 移动到保险箱成功
		case 14:
			if (payload != null) {
				ApiResponse response = (ApiResponse) payload;
				if (response.isResultOk()) {
					showToast(R.string.move_to_safe_success);
					if (listMode == FileListSource.NetWork) {
						loadingDialog.dismiss();
						adapter.clear();
						adapter.notifyDataSetChanged();
						tipView.showLoading();
						reloadFirstPage();
					} else {
						HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(),
								this, getLastUpdateTime());
					}
				} else {
					loadingDialog.dismiss();
					ToolUtils.redirectToLogon(response.getErrorCode(),
							response.getMessage(), getActivity());
				}
			} else {
				loadingDialog.dismiss();
			}
			break;
		// 创建文件夹成功
		case 12:
			if (payload != null) {
				ApiResponse response1 = (ApiResponse) payload;
				if (response1.isResultOk()) {
					operator.dismissCreateFolderDialog();
					showToast(R.string.create_folder_success);
				} else {
					operator.showCreateFolderError(response1.getMessage());
				}
			}
			break;
		case 22:
			loadingDialog.dismiss();
			if (payload != null) {
				ApiResponse response6 = (ApiResponse) payload;
				if (response6.isResultOk()) {
					ShareInfo shareInfo2 = (ShareInfo) response6.getPayload();
					// With one file selected, the share info takes that file's values. With
					// several, it takes the operator's selection name and type "0". With none
					// selected, the payload is shown unchanged.
					if (adapter.getSelectedItems().size() == 1) {
						FileInfo ffInfo2 = adapter.getSelectedItems()
								.iterator().next();
						shareInfo2.setShareTitle(ffInfo2.getSize());
						shareInfo2.setFileName(ffInfo2.getFileName());
						shareInfo2.setShareType(ffInfo2.getFileType());
					} else if (adapter.getSelectedItems().size() > 1) {
						shareInfo2.setShareTitle("");
						shareInfo2.setFileName(operator.getSelectionName());
						shareInfo2.setShareType("0");
					}
					operator.showShareDialog(shareInfo2);
				} else {
					ToolUtils.redirectToLogon(response6.getErrorCode(),
							response6.getMessage(), getActivity());
				}
			}
			break;
		// 列表有更新时重新加载
		case 34:
			loadingDialog.dismiss();
			// A diff sync started by pull-to-refresh finishes the refresh indicator here.
			if (refreshHelper.isRefreshing()) {
				refreshHelper.setRefreshComplete();
			}
			if (payload != null) {
				ApiResponse response3 = (ApiResponse) payload;
				if (response3.isResultOk()) {
					// An empty diff list leaves the current list alone, and any changes trigger a
					// full reload of page one.
					if (((List) response3.getPayload()).size() > 0) {
						reloadFirstPage();
					}
				} else {
					ToolUtils.redirectToLogon(response3.getErrorCode(),
							response3.getMessage(), getActivity());
				}
			}
			break;
		// 获取媒体文件链接成功
		case 37:
			loadingDialog.dismiss();
			if (payload != null) {
				ApiResponse response2 = (ApiResponse) payload;
				if (response2.isResultOk()) {
					try {
						JSONObject json = (JSONObject) response2.getPayload();
						// A missing "url" key becomes an empty string and shows the data-error
						// toast. A payload that is not a JSONObject is caught below and shows the
						// same toast.
						String url = json.has("url") ? json.getString("url")
								: "";
						if (url.length() == 0) {
							showToast(R.string.server_return_data_error);
						} else {
							// selectedFile is set by FileTypeItemClickListener just before
							// openMediaFile. File types other than "2" and "3" start no activity.
							if (selectedFile != null) {
								if (selectedFile.getFileType()
										.equalsIgnoreCase("2")) {
									StatService.onEvent(getActivity(),
											"media_plug_use", "媒体插件使用", 1);
									Intent musicIntent = new Intent(
											"com.mivaro.netdisk.media.music.play");
									musicIntent.putExtra("itemLocation", url);
									musicIntent.putExtra("itemTitle",
											selectedFile.getFileName());
									startActivity(musicIntent);
								} else if (selectedFile.getFileType()
										.equalsIgnoreCase("3")) {
									Intent intent = new Intent(
											"com.mivaro.netdisk.media.video_play_action");
									intent.putExtra("itemLocation", url);
									intent.putExtra("itemTitle",
											selectedFile.getFileName());
									startActivity(intent);
								}
							}
						}
					} catch (Exception e) {
						showToast(R.string.server_return_data_error);
					}
				} else {
					ToolUtils.redirectToLogon(response2.getErrorCode(),
							response2.getMessage(), getActivity());
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Position 4 opens the photo chooser and 5 opens the all-files chooser. Any other position
	 * goes to LocalFileChooseActivity, with the position passed as "local_file_type". Every choice
	 * uploads into the user's root folder.
	 */
	@Override
	public void selectItem(int position) {
		if (position == 4) {
			Intent intent = new Intent(getActivity(), LocalPhotoActivity.class);
			intent.putExtra("upload_folder_id", SuningNetDiskApplication.getInstance()
					.getUserInfo().getRootId());
			intent.putExtra("upload_folder_name", "我的云盘");
			startActivity(intent);
		} else if (position == 5) {
			Intent intent = new Intent(getActivity(),
					LocalAllFileChooseActivity.class);
			intent.putExtra("upload_folder_id", SuningNetDiskApplication.getInstance()
					.getUserInfo().getRootId());
			intent.putExtra("upload_folder_name", "我的云盘");
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(),
					LocalFileChooseActivity.class);
			intent.putExtra("local_file_type", position);
			intent.putExtra("upload_folder_id", SuningNetDiskApplication.getInstance()
					.getUserInfo().getRootId());
			intent.putExtra("upload_folder_name", "我的云盘");
			startActivity(intent);
		}
	}

	@Override
	public void onMessage(String shareType) {
		Bundle data = new Bundle();
		String[] ids = operator.splitFileAndFolderIds(adapter
				.getSelectedItems());
		if (ids != null) {
			String fileIds = ids[0];
			String folderIds = ids[1];
			data.putString("fileIds", fileIds);
			data.putString("folderIds", folderIds);
			data.putString("shareType", shareType);
			HomeActions.loadFileShare((SuningNetDiskActivity) getActivity(), this,
					loadingDialog, data);
		}

	}

	@Override
	public void refresh() {
		// Finishing the mode triggers onDestroyActionMode, which restores the toolbar,
		// pull-to-refresh and normal item clicks.
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	@Override
	public void setProgress(int progress) {
		// The list is re-sorted only when the sort type actually changes, so repeating the same
		// value costs nothing.
		if (mainType != progress) {
			mainType = progress;
			FileSortTask sort = new FileSortTask(this, adapter, mainType);
			sort.execute();
		}
	}

	@Override
	public void clearSelection() {
		// The guard stops a second action mode from starting. A new mode starts with an empty
		// selection, so the title shows a count of 0.
		if (actionMode == null) {
			actionMode = getActivity().startActionMode(actionCallback);
			adapter.clearSelection();
			actionMode.setTitle("已选择" + adapter.getSelectedItems().size() + "个");
			adapter.setSelectMode(true);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onExit() {
		// The folder is created under the user's root folder, and the outcome comes back as case
		// 12.
		operator.showCreateFolderDialog(SuningNetDiskApplication.getInstance().getUserInfo()
				.getRootId());
	}

	@Override
	public void onRelease() {
		// Only FileList mode syncs a diff. NetWork and tempFileList modes both reload page one.
		super.onRelease();
		if (listMode == FileListSource.FileList) {
			HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(),
					this, getLastUpdateTime());
		} else {
			reloadFirstPage();
		}
	}

	/**
	 * 重新刷新界面
	 */
	public void reloadFirstPage() {
		// The pagination state is reset, and footer paging is disabled so scrolling cannot request
		// page two while page one is loading. stopRefreshing enables it again.
		currentPage = 1;
		totalPages = 1;
		firstPage = true;
		listView.setLoadDisabled(true);

		if (listMode == FileListSource.FileList) {
			FileTypeListQueryTask task = new FileTypeListQueryTask(this);
			// The database query uses a null parent id with this category's type and reads
			// currentPage from the fragment.
			task.execute("filelist", null, listType + "");
		} else {
			loadPageFromServer();
		}
	}

	/**
	 * 加载下一页视图
	 */
	public void loadNextPage() {
		// Paging up first means the query sees the new page number and the result is merged rather
		// than replacing the list.
		firstPage = false;
		currentPage++;
		if (listMode == FileListSource.FileList) {
			FileTypeListQueryTask task = new FileTypeListQueryTask(this);
			task.execute("filelist", null, listType + "");
		} else {
			loadPageFromServer();
		}
	}

	/**
	 * Requests page currentPage of this category from the server, newest first by time.
	 */
	public void loadPageFromServer() {
		Bundle data = new Bundle();
		data.putString("type", listType + "");
		data.putString("column", "TIME");
		data.putString("point", "DESC");
		data.putString("pageIndex", currentPage + "");
		// Must stay equal to the divisor in FileTypeListLoadTask and the page size of the database
		// query.
		data.putString("pageSize", "50");
		HomeActions.loadFileListByType((SuningNetDiskActivity) getActivity(), this, data);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		UserInfo userInfo = SuningNetDiskApplication.getInstance().getUserInfo();
		mainType = ((MainActivity) getActivity()).getSortType();
		if (userInfo != null) {
			// The source is chosen in this order: a finished backup uses the database, a missing
			// session id uses tempFileList, and otherwise the server is used. With no user info,
			// nothing is loaded, but the receivers are still registered.
			if (isFileListBackUpFinish()) {
				listMode = FileListSource.FileList;
			} else if (userInfo.getSessionId() == null) {
				listMode = FileListSource.tempFileList;
			} else {
				listMode = FileListSource.NetWork;
			}
			reloadFirstPage();
		} else {
			LogUtil.logDebug(TAG, "The UserInfo is null");
		}

		backupReceiver = new FileTypeBackupFinishReceiver(this);
		diffReceiver = new FileListDiffReceiver(this);
		// Both receivers must stay paired with the unregister calls in onDestroy.
		getActivity().registerReceiver(backupReceiver,
				new IntentFilter("filelist_backup_finish"));
		getActivity().registerReceiver(diffReceiver,
				new IntentFilter("filelist_need_diffirent"));

		// This needs the adapter created in onCreateView.
		operator = new FileActionModeHandler((SuningNetDiskActivity) getActivity(),
				this, adapter);

		operator.setRefreshListener(loadingDialog);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.refresh_layout:
			// This is the retry action of the tip view, shown after a failed or empty load.
			reloadFirstPage();
			tipView.showLoading();
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listType = getArguments()
				.getInt("fileListType", 1);
		View rootView = inflater.inflate(R.layout.fragment_file_type,
				container, false);

		listView = (AutoPageListView) rootView
				.findViewById(R.id.filelist_listview);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		adapter = new FileInfoAdapter2(getActivity());
		adapter.setHideStatus(true);
		listView.setAdapter(adapter);
		loadingDialog = DialogUtil.createCustomDialog(getActivity(),
				R.layout.dialog_progress, R.string.loading);

		// The pull-to-refresh helper belongs to MainActivity, so this fragment only works inside
		// that activity.
		refreshHelper = ((MainActivity) getActivity()).getPullToRefresh();
		refreshHelper.addRefreshableView(listView, this);
		listView.setOnItemClickListener(new FileTypeItemClickListener(this));
		listView.setOnItemLongClickListener(new FileTypeItemLongClickListener(this));
		listView.setListener(new PageScrollListener(this));
		tipView = new LoadingViewHolder(rootView);
		tipView.setRefreshClickListener(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(backupReceiver);
		getActivity().unregisterReceiver(diffReceiver);

		super.onDestroy();
	}

	@Override
	public void onRefreshStarted(View view) {
		// In FileList mode the refresh runs a diff sync that case 34 completes. In NetWork mode it
		// reloads page one. In tempFileList mode the refresh ends at once without loading.
		if (listMode == FileListSource.FileList) {
			HomeActions.loadFullDiffSync((SuningNetDiskActivity) getActivity(),
					this, getLastUpdateTime());
		} else if (listMode == FileListSource.NetWork) {
			listView.setLoadDisabled(true);
			listView.setLoadSuccess(true);
			reloadFirstPage();
		} else {
			refreshHelper.setRefreshComplete();
		}
	}

}
