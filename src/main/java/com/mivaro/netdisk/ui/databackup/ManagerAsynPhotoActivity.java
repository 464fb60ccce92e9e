/*
 * Lists the photos of the user's sync folder in a paged grid and lets them be previewed, renamed,
 * deleted, moved to the safe and shared. reload, loadNextPage and requestPictures start loads
 * whose results come back in onEvent, or in onError on failure, and they share the paging state
 * pageIndex, pageCount and firstPage. onCreate must run first: it builds the views, chooses the
 * list source and folder, and creates fileOperator, which the result handlers and onMessage use.
 * The grid refreshes through pull-to-refresh or the tip view's retry click, and a receiver is
 * registered for the filelist_backup_finish broadcast.
 */
package com.mivaro.netdisk.ui.databackup;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.adapter.PictureFileAdapter;
import com.mivaro.netdisk.core.db.TempFileTable;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.ShareInfo;
import com.mivaro.netdisk.model.UserInfo;
import com.mivaro.netdisk.prefs.FileListHolder;
import com.mivaro.netdisk.ui.frame.FileActionModeHandler;
import com.mivaro.netdisk.ui.frame.FileListSource;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.home.photopreview.PhotoPreviewActivity;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.AutoPageGridView;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of backed-up photos. The list source is chosen once in onCreate, and task results arrive in
 * onEvent keyed by request id.
 */
public class ManagerAsynPhotoActivity extends SuningNetDiskActivity implements
		View.OnClickListener, PullToRefreshListener {
	AutoPageGridView gridView;
	PictureFileAdapter fileInfoAdapter;
	PullToRefreshAttacher pullToRefreshAttacher;
	/**
	 * Registered in onCreate for the filelist_backup_finish action and unregistered in onDestroy.
	 */
	private ManagerFileListReceiver backupFinishReceiver;
	LoadingViewHolder stateTipView;
	FileActionModeHandler fileOperator;
	ProgressDialog progressDialog;
	/**
	 * Non-null while multi-select is active; onOptionsItemSelected starts a new mode only when it
	 * is null.
	 */
	ActionMode actionMode;
	String tag = "PictureTypeFragment";
	/**
	 * True when the next list result should replace the grid instead of being appended.
	 */
	private boolean firstPage = true;

	/**
	 * pageIndex is the next page to request, starting at 1 and advanced only after a page arrives;
	 * pageCount is the total page count from the last result.
	 */
	int pageCount = 0;
	int pageIndex = 1;

	/**
	 * Where items come from; set once in onCreate and checked by the reload, refresh and result
	 * paths.
	 */
	FileListSource listType = FileListSource.NetWork;
	ActionMode.Callback actionModeCallback = new ManagerActionModeCallback(this);
	/**
	 * The user's sync folder id, read from UserInfo in onCreate and sent with every list request.
	 */
	private String folderId;

	@Override
	public void onError(final int errorCode, Exception e) {
		// Posted to the UI thread because the views below may only be touched there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				pullToRefreshAttacher.setRefreshComplete();
				gridView.setLoadSuccess(true);
				if (errorCode == 2) {
					// Only a failed list load (request 2) turns load-more back on, undoing the
					// disable done in reload.
					gridView.setLoadDisabled(false);
				}

				// A failed list load shows the network tip only on an empty grid; if items are
				// already shown, it falls through to the generic toast.
				if (errorCode == 2
						&& fileInfoAdapter.getItems().size() == 0) {
					stateTipView
							.showTip(getResources().getString(
									R.string.get_file_network_error));
					LogUtil.logDebug("ManagerAsyPhotoActivity->handleException",
							"网络请求出错，戳我重试(//▽//)");
				} else if (errorCode == 5) {
					fileOperator.showRenameError(getResources().getString(
							R.string.request_error));
				} else if (errorCode == 12) {
					fileOperator.showCreateFolderError(getResources()
							.getString(R.string.request_error));
				} else {
					showToast(R.string.request_error);
				}
				
				// errorCode carries the request id (the same values as the cases in onEvent),
				// so the loader with that id is destroyed.
				getSupportLoaderManager().destroyLoader(errorCode);
			}
		});
	}

	@Override
	public void onEvent(int requestId, Object result) {
		switch (requestId) {
		case 2:
			progressDialog.dismiss();
			// Ends whichever load started the request: an active pull-to-refresh, otherwise the
			// grid's load-more footer.
			if (pullToRefreshAttacher.isRefreshing()) {
				pullToRefreshAttacher.setRefreshComplete();
			} else {
				gridView.setLoadSuccess(true);
			}
			gridView.setLoadDisabled(false);
			if (result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isResultOk()) {
					@SuppressWarnings("unchecked")
					List<FileInfo> fileInfos = (List<FileInfo>) response
							.getPayload();
					// firstPage is true after reload, so the first page replaces old items and
					// later pages append to them.
					if (firstPage) {
						fileInfoAdapter.clear();
					}
					LogUtil.logInfo(tag, "updateUI FileList Size is "
							+ fileInfos.size());
					fileInfoAdapter.addItems(fileInfos);
					fileInfoAdapter.notifyDataSetChanged();
					// Only pages fetched from the network are also copied into the temp files
					// table through the content resolver.
					if (listType == FileListSource.NetWork) {
						ContentResolver resolver = getContentResolver();
						Uri fileUri = TempFileTable.tempFilesUri;
						resolver.bulkInsert(fileUri,
								HomeActions.buildContentValues(fileInfos));
					}
					// Advanced only on success, so a failed page is requested again with the same
					// index.
					pageIndex++;
					int count = Integer.parseInt(response.getCount());
					// Ceiling of count / 50: 100 files give 2 pages, and 120 give 120 / 50 + 1 =
					// 3.
					if (count % 50 == 0) {
						pageCount = count / 50;
					} else {
						pageCount = count / 50 + 1;
					}
					// Checked after adding, so an empty first page shows the no-file tip.
					if (fileInfoAdapter.getItems().size() == 0) {
						stateTipView.showTip(getResources().getString(
								R.string.no_file_tip));
						LogUtil.logDebug("ManagerAsyPhotoActivity->updateUI",
								"fileInfoAdapter.getList().size() == 0");
					} else {
						stateTipView.hideLoading();
					}
				} else {
					if (fileInfoAdapter.getItems().size() == 0) {
						stateTipView.showTip(getResources().getString(
								R.string.get_file_failure));
					} else {
						stateTipView.hideLoading();
					}
					// After the tip is set, the error code and message are passed to
					// redirectToLogon.
					ToolUtils.redirectToLogon(response.getErrorCode(),
							response.getMessage(), this);
				}
			}
			break;
		case 5:
			if (result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isResultOk()) {
					fileOperator.dismissRenameDialog();
					showToast(R.string.rename_success);
					// A network list is cleared and fetched again from page 1; a local list is
					// brought up to date by a diff sync since getLastUpdateTime.
					if (listType == FileListSource.NetWork) {
						fileInfoAdapter.clear();
						fileInfoAdapter.notifyDataSetChanged();
						stateTipView.showLoading();
						reload();
					} else {
						progressDialog.dismiss();
						HomeActions
								.loadFullDiffSync((SuningNetDiskActivity) this,
										(SuningNetDiskFragment) null,
										getLastUpdateTime());
					}
				} else {
					fileOperator.showRenameError(response.getMessage());
				}
			}
			break;
		case 6:
			if (result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isResultOk()) {
					showToast(R.string.delete_success);
					// As after a rename, the network list is reloaded from page 1 and a local one
					// is diff-synced.
					if (listType == FileListSource.NetWork) {
						progressDialog.dismiss();
						fileInfoAdapter.clear();
						fileInfoAdapter.notifyDataSetChanged();
						stateTipView.showLoading();
						reload();
					} else {
						HomeActions
								.loadFullDiffSync((SuningNetDiskActivity) this,
										(SuningNetDiskFragment) null,
										getLastUpdateTime());
					}
				} else {
					progressDialog.dismiss();
					ToolUtils.redirectToLogon(response.getErrorCode(),
							response.getMessage(), this);
				}
			} else {
				progressDialog.dismiss();
			}
			break;
		case 14:
			if (result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isResultOk()) {
					showToast(R.string.move_to_safe_success);
					// Same refresh split as for rename and delete.
					if (listType == FileListSource.NetWork) {
						progressDialog.dismiss();
						fileInfoAdapter.clear();
						fileInfoAdapter.notifyDataSetChanged();
						stateTipView.showLoading();
						reload();
					} else {
						HomeActions
								.loadFullDiffSync((SuningNetDiskActivity) this,
										(SuningNetDiskFragment) null,
										getLastUpdateTime());
					}
				} else {
					progressDialog.dismiss();
					ToolUtils.redirectToLogon(response.getErrorCode(),
							response.getMessage(), this);
				}
			} else {
				progressDialog.dismiss();
			}
			break;
		case 34:
			progressDialog.dismiss();
			if (pullToRefreshAttacher.isRefreshing()) {
				pullToRefreshAttacher.setRefreshComplete();
			}
			if (result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isResultOk()) {
					List<?> photos = (List<?>) response.getPayload();
					// Only a non-empty payload list triggers a reload; an empty one just ends the
					// dialog and the refresh.
					if (photos.size() > 0) {
						reload();
					}
				} else {
					ToolUtils.redirectToLogon(response.getErrorCode(),
							response.getMessage(), this);
				}
			}
			break;
		case 22:
			progressDialog.dismiss();
			if (result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isResultOk()) {
					ShareInfo sharePayload = (ShareInfo) response.getPayload();
					// One selected file supplies name, type and title (from its size); several
					// selected files get an empty title, the selection name and type "0"; with
					// none selected, the payload is shown as returned.
					if (fileInfoAdapter.getSelectedItems().size() == 1) {
						FileInfo fileInfo = fileInfoAdapter.getSelectedItems()
								.iterator().next();
						sharePayload.setShareTitle(fileInfo.getSize());
						sharePayload.setFileName(fileInfo.getFileName());
						sharePayload.setShareType(fileInfo.getFileType());
					} else if (fileInfoAdapter.getSelectedItems().size() > 1) {
						sharePayload.setShareTitle("");
						sharePayload.setFileName(fileOperator
								.getSelectionName());
						sharePayload.setShareType("0");
					}
					fileOperator.showShareDialog(sharePayload);

				} else {
					ToolUtils.redirectToLogon(
							((ApiResponse) result).getErrorCode(),
							((ApiResponse) result).getMessage(), this);
				}
			}
			break;
		case 12:
			if (result != null) {
				ApiResponse response = (ApiResponse) result;
				if (response.isResultOk()) {
					// Only the dialog and a toast change; the grid is not reloaded after a folder
					// is created.
					fileOperator.dismissCreateFolderDialog();
					showToast(R.string.create_folder_success);
				} else {
					fileOperator.showCreateFolderError(response.getMessage());
				}
			}
			break;
		}
	}

	@Override
	public void onMessage(String shareType) {
		Bundle params = new Bundle();
		// Splits the selection into file ids and folder ids; if that gives null, nothing is
		// requested.
		String[] ids = fileOperator.splitFileAndFolderIds(fileInfoAdapter
				.getSelectedItems());
		if (ids != null) {
			String fileIds = ids[0];
			String folderIds = ids[1];
			params.putString("fileIds", fileIds);
			params.putString("folderIds", folderIds);
			params.putString("shareType", shareType);
			HomeActions
					.loadFileShare(this, (SuningNetDiskFragment) null, progressDialog, params);
		}
	}

	/**
	 * Opens the preview over the pictures (file type "1") of the list, at the clicked one.
	 */
	public void openPhotoPreview(FileInfo fileInfo, List<FileInfo> photoes) {
		List<FileInfo> photoInfolist = new ArrayList<FileInfo>();
		int selectedPos = 0;
		// For [document, photo A, photo B] with B clicked, the list is [A, B] and selectedPos is
		// 1; a clicked item that is not a picture leaves selectedPos at 0.
		for (FileInfo p : photoes) {
			if (p.getFileType().equalsIgnoreCase("1")) {
				photoInfolist.add(p);
				if (fileInfo.equals(p)) {
					selectedPos = photoInfolist.size() - 1;
				}
			}
		}
		// The list travels through FileListHolder, the position as an extra.
		FileListHolder.fileInfos = photoInfolist;
		Intent intent = new Intent(this, PhotoPreviewActivity.class);
		intent.putExtra("selectedpos", selectedPos);
		startActivityForResult(intent, 2);
	}

	/**
	 * 重新加载全部图片
	 */
	public void reload() {
		// Resets paging so the next result replaces the grid, starting from page 1.
		pageIndex = 1;
		pageCount = 1;
		firstPage = true;
		// Load-more stays off until a list result or a list error turns it back on.
		gridView.setLoadDisabled(true);
		if (listType == FileListSource.FileList) {
			ManagerLoadTask syncAlbum = new ManagerLoadTask(this);
			// Local sources load through ManagerLoadTask with the source name, the folder id and a
			// null third argument; the network source goes through requestPictures.
			syncAlbum.execute(new String[] { "filelist", folderId, null });
		} else if (listType == FileListSource.tempFileList) {
			ManagerLoadTask requestFileList = new ManagerLoadTask(this);
			requestFileList.execute(new String[] { "tempfilelist", folderId,
					null });
		} else {
			requestPictures();
		}
	}

	/**
	 * 继续加载下一页图片
	 */
	public void loadNextPage() {
		// Appends using the current pageIndex, which the last successful page already advanced.
		firstPage = false;
		requestPictures();
	}

	/**
	 * 请求网络，获取图片列表
	 */
	public void requestPictures() {
		// Newest first by time. The page size of 50 must match the 50 used to compute pageCount in
		// onEvent.
		Bundle params = new Bundle();
		params.putString("folderId", folderId);
		params.putString("column", "TIME");
		params.putString("point", "DESC");
		params.putString("pageIndex", String.valueOf(pageIndex));
		params.putString("pageSize", "50");
		HomeActions.loadAllFolderFiles(this, (SuningNetDiskFragment) null, params);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.refresh_layout:
			// The tip view's retry reloads from page 1 and shows loading while it waits.
			reload();
			// 请求加载中
			stateTipView.showLoading();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_picture);

		// 变量初始化
		gridView = (AutoPageGridView) findViewById(R.id.auto_gridview);
		fileInfoAdapter = new PictureFileAdapter(this);
		gridView.getGridView().setAdapter(fileInfoAdapter);
		progressDialog = DialogUtil.createCustomDialog(this,
				R.layout.dialog_progress, R.string.loading);
		pullToRefreshAttacher = PullToRefreshAttacher.get(this);
		// Pull gestures on the grid call onRefreshStarted.
		pullToRefreshAttacher.addRefreshableView(gridView.getGridView(), this);
		// Item clicks, long clicks and load-more go to small helper classes that hold this
		// activity.
		gridView.getGridView().setOnItemClickListener(
				new ManagerItemClickListener(this));
		gridView.getGridView().setOnItemLongClickListener(
				new ManagerItemLongClickListener(this));
		gridView.setListener(new ManagerLoadMoreListener(this));

		// The tip view is looked up in the whole window's decor view, not only in the grid.
		stateTipView = new LoadingViewHolder(getWindow().getDecorView());
		stateTipView.setRefreshClickListener(this);

		// 获取userInfo
		UserInfo userInfo = SuningNetDiskApplication.getInstance()
				.getUserInfo();
		if (userInfo != null) {
			folderId = userInfo.getSyncFolderId();
			// Choice of source: a correct local table uses the file list and refreshes it through
			// loadFullDiffSync; no session uses the temp list; otherwise the network is used with
			// automatic paging.
			if (isFileListBackUpFinish()) {
				listType = FileListSource.FileList;
				HomeActions.loadFullDiffSync((SuningNetDiskActivity) this,
						(SuningNetDiskFragment) null, getLastUpdateTime());
			} else if (userInfo.getSessionId() == null) {
				listType = FileListSource.tempFileList;

			} else {
				listType = FileListSource.NetWork;
				// Only the network source turns auto-load on.
				gridView.setAutoLoad(true);
			}
			// Loads the first page for whichever source was chosen.
			reload();
		} else {
			LogUtil.logDebug(tag, "The UserInfo is null");
			// finish() does not end this method, so the receiver below is still registered, which
			// the unregisterReceiver call in onDestroy needs.
			finish();
		}

		// 注册广播接收器
		backupFinishReceiver = new ManagerFileListReceiver(this);
		registerReceiver(backupFinishReceiver, new IntentFilter(
				"filelist_backup_finish"));

		// 初始化fileOperator
		fileOperator = new FileActionModeHandler(
				ManagerAsynPhotoActivity.this, null,
				fileInfoAdapter);
		// fileOperator is used by onEvent, onError and onMessage, and progressDialog is given to
		// it as its refresh listener.
		fileOperator.setRefreshListener(progressDialog);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.manage_item, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(backupFinishReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Starts multi-select only when no action mode is active, with an empty selection, so the
		// title shows 0 selected (已选择0个).
		if (menuItem.getItemId() == R.id.manage_item && actionMode == null) {
			actionMode = startActionMode(actionModeCallback);
			// 设置为多选状态
			fileInfoAdapter.clearSelection();
			fileInfoAdapter.setSelectMode(true);
			actionMode.setTitle("已选择" + fileInfoAdapter.getSelectedItems().size()
					+ "个");
			fileInfoAdapter.notifyDataSetChanged();
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onRefreshStarted(View arg0) {
		LogUtil.logInfo("ManagerAsynPhoto", "onRefreshStarted");
		// A local file list refreshes by diff sync; the network list reloads from page 1 with the
		// footer reset; the temp list has no refresh, so the pull ends at once.
		if (listType == FileListSource.FileList) {
			HomeActions.loadFullDiffSync((SuningNetDiskActivity) this,
					(SuningNetDiskFragment) null, getLastUpdateTime());
		} else if (listType == FileListSource.NetWork) {
			gridView.setLoadDisabled(true);
			gridView.setLoadSuccess(true);
			reload();
		} else {
			pullToRefreshAttacher.setRefreshComplete();
		}
	}

}
