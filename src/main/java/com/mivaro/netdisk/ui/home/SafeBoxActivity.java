package com.mivaro.netdisk.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.adapter.FileInfoAdapter2;
import com.mivaro.netdisk.core.download.DownloadDbUtils;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.prefs.FileListHolder;
import com.mivaro.netdisk.ui.frame.FileActionModeHandler;
import com.mivaro.netdisk.ui.home.photopreview.PhotoPreviewActivity;
import com.mivaro.netdisk.ui.localfile.LocalAllFileChooseActivity;
import com.mivaro.netdisk.ui.localfile.LocalFileChooseActivity;
import com.mivaro.netdisk.ui.localfile.LocalPhotoActivity;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.FileOpenUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;
import com.mivaro.netdisk.utils.view.PathGallery;
import com.mivaro.netdisk.utils.view.QuickReturnListView;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshAttacher;
import com.mivaro.netdisk.utils.view.actionbarpulltorefresh.PullToRefreshListener;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 保险箱：保险箱文件夹的浏览页，和主界面的文件列表一样分页加载、多选操作和上传
 */
public class SafeBoxActivity extends SuningNetDiskActivity implements View.OnClickListener, PullToRefreshListener {

	String logTag = "SafeBoxActivity";
	QuickReturnListView fileListView;
	FileInfoAdapter2 fileAdapter;
	PathGallery pathGallery;
	LoadingViewHolder statusView;
	PullToRefreshAttacher pullToRefresh;
	/** 底部操作栏和文件操作 **/
	FileActionModeHandler folderDialog;
	ActionMode actionMode;
	SafeBoxActionModeCallback actionModeCallback;
	/** 上传按钮，打开 UploadDialogFragment **/
	View superButton;
	/** 上传面板的背景，面板关闭时回收 **/
	Bitmap blurredBackground;
	ProgressDialog progressDialog;
	/** 打开文件前的下载进度框 **/
	AlertDialog2 previewDialog;
	DownloadTaskInfo downloadTask;
	private DownloadProgressListener downloadListener;
	/** 请求播放地址的媒体文件 **/
	FileInfo currentFile;
	/** 当前显示的文件夹 **/
	String rootFolderId;
	private String currentFolderName = "保险箱";
	/** 下一次要加载的页，从1开始；每页50项 **/
	int pageIndex = 1;
	int totalPages = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safebox);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);

		rootFolderId = SuningNetDiskApplication.getInstance().getUserInfo().getBoxId();
		actionModeCallback = new SafeBoxActionModeCallback(this);

		pathGallery = (PathGallery) findViewById(R.id.navigation_view);
		fileListView = (QuickReturnListView) findViewById(R.id.filelist_listview);
		superButton = findViewById(R.id.btn_super);
		fileListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		fileListView.setPlaceholderView(pathGallery);
		fileAdapter = new FileInfoAdapter2(this);
		fileAdapter.setHideStatus(true);
		fileListView.setAdapter(fileAdapter);
		fileListView.setOnItemClickListener(new SafeBoxItemClickListener(this));
		fileListView.setOnItemLongClickListener(new SafeBoxItemLongClickListener(this));
		fileListView.setLoadMoreListener(new SafeBoxLoadMoreListener(this));
		pathGallery.addPath(currentFolderName, rootFolderId);
		pathGallery.setPathChangeListener(new SafeBoxPathListener(this));
		superButton.setOnClickListener(this);

		progressDialog = DialogUtil.createCustomDialog(this, R.layout.dialog_progress, R.string.loading);
		statusView = new LoadingViewHolder(getWindow().getDecorView());
		statusView.setRefreshClickListener(this);
		pullToRefresh = PullToRefreshAttacher.get(this);
		pullToRefresh.addRefreshableView(fileListView, this);

		folderDialog = new FileActionModeHandler(this, null, fileAdapter);
		folderDialog.setInSafeBox(true);
		folderDialog.setRefreshListener(progressDialog);

		statusView.showLoading();
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloadListener != null) {
			DownloadManager.getInstance().removeObserver(downloadListener);
		}
	}

	/** 从第一页重新加载当前文件夹 **/
	public void refreshList() {
		pageIndex = 1;
		totalPages = 1;
		requestPage();
	}

	public void loadNextPage() {
		requestPage();
	}

	private void requestPage() {
		Bundle bundle = new Bundle();
		bundle.putString("folderId", rootFolderId);
		bundle.putString("column", "TIME");
		bundle.putString("point", "DESC");
		bundle.putString("pageIndex", pageIndex + "");
		bundle.putString("pageSize", "50");
		HomeActions.loadAllFolderFiles(this, null, bundle);
	}

	private void stopRefreshing() {
		if (pullToRefresh.isRefreshing()) {
			pullToRefresh.setRefreshComplete();
		}
		fileListView.setLoadSuccess(true);
	}

	/** 上传面板的按钮：2 音乐视频，3 文档，4 图片，5 其他文件；都上传到当前文件夹 **/
	public void selectItem(int type) {
		Intent intent;
		if (type == 4) {
			intent = new Intent(this, LocalPhotoActivity.class);
		} else if (type == 5) {
			intent = new Intent(this, LocalAllFileChooseActivity.class);
		} else {
			intent = new Intent(this, LocalFileChooseActivity.class);
			intent.putExtra("local_file_type", type);
		}
		intent.putExtra("is_upload_to_safebox", true);
		intent.putExtra("upload_folder_id", rootFolderId);
		intent.putExtra("upload_folder_name", currentFolderName);
		startActivity(intent);
	}

	/** 上传面板的文件夹按钮：在当前文件夹新建文件夹 **/
	public void onExit() {
		folderDialog.showCreateFolderDialog(rootFolderId);
	}

	public void setSuperButtonVisibility(int visibility) {
		superButton.setVisibility(visibility);
	}

	/** 图片：和列表中的其他图片一起预览 **/
	public void openFile(FileInfo fileInfo, List<FileInfo> files) {
		List<FileInfo> photos = new ArrayList<FileInfo>();
		int selectedPos = 0;
		for (FileInfo f : files) {
			if (f.getFileType().equalsIgnoreCase("1")) {
				photos.add(f);
				if (fileInfo.equals(f)) {
					selectedPos = photos.size() - 1;
				}
			}
		}
		FileListHolder.fileInfos = photos;
		Intent intent = new Intent(this, PhotoPreviewActivity.class);
		intent.putExtra("selectedpos", selectedPos);
		intent.putExtra("isSafeBox", true);
		startActivity(intent);
	}

	/** 其他文件：有本地文件就打开，否则先下载 **/
	public void openFile(FileInfo fileInfo, Context context) {
		if (Long.parseLong(fileInfo.getSize()) > DownloadDbUtils.maxFileSize) {
			Toast.makeText(context, R.string.no_support_2g_download, Toast.LENGTH_LONG).show();
			return;
		}
		String localPath = fileInfo.getLocalPath();
		if (localPath != null && new File(localPath).exists()) {
			FileOpenUtil.openFile(localPath, context);
		} else if (!ToolUtils.isNetworkAvailable(this)) {
			showToast((CharSequence) "网络未连接");
		} else {
			showDownloadDialog(fileInfo);
			DownloadManager.getInstance().onWifiDisconnected();
			downloadTask = DownloadDbUtils.createDownloadRecord(context, fileInfo);
			if (downloadTask != null) {
				if (downloadListener == null) {
					downloadListener = new DownloadProgressListener(this);
					DownloadManager.getInstance().addObserver(downloadListener);
				}
				// The listener mutes itself when a preview ends; each new preview hears it again.
				downloadListener.setMuted(false);
			} else {
				previewDialog.dismiss();
				showToast((CharSequence) "预览任务添加失败");
			}
		}
	}

	private void showDownloadDialog(FileInfo fileInfo) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.preview_layout, null);
		TextView progressTip = (TextView) contentView.findViewById(R.id.progress_tip);
		progressTip.setText(fileInfo.getFileName() + "(0MB/" + ToolUtils.formatFileSize(fileInfo.getSize()) + ")");
		DialogBuilder builder = new DialogBuilder(this);
		builder.setTitle(R.string.open_file_title);
		builder.setCustomView(contentView);
		builder.setNegativeButton(R.string.btn_cancel, new CancelDownloadClickListener(this));
		previewDialog = builder.create();
		previewDialog.setCancelable(false);
		previewDialog.setCanceledOnTouchOutside(false);
		previewDialog.setOnDismissListener(new DownloadDialogDismissListener(this));
		previewDialog.show();
	}

	/** 当前界面缩小后的截图，作为上传面板的模糊背景 **/
	private Bitmap captureBackground() {
		View root = getWindow().getDecorView();
		int width = root.getWidth();
		int height = root.getHeight();
		if (width == 0 || height == 0) {
			return null;
		}
		Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(full));
		Bitmap small = Bitmap.createScaledBitmap(full, Math.max(1, width / 8), Math.max(1, height / 8), true);
		full.recycle();
		return small;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_super) {
			blurredBackground = captureBackground();
			setSuperButtonVisibility(View.GONE);
			new UploadDialogFragment(this).show(getSupportFragmentManager(), "safebox_upload");
		} else if (v.getId() == R.id.refresh_layout) {
			statusView.showLoading();
			refreshList();
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		refreshList();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onEvent(int what, Object data) {
		switch (what) {
		// 一页文件
		case 2:
			stopRefreshing();
			if (data != null) {
				ApiResponse response = (ApiResponse) data;
				if (response.isResultOk()) {
					List<FileInfo> files = (List<FileInfo>) response.getPayload();
					if (pageIndex == 1) {
						fileAdapter.clear();
					}
					fileAdapter.addItems(files);
					int count = Integer.parseInt(response.getCount());
					totalPages = count % 50 == 0 ? count / 50 : count / 50 + 1;
					pageIndex++;
					if (fileAdapter.getCount() == 0) {
						statusView.showTip(getResources().getString(R.string.no_file_tip));
					} else {
						statusView.hideLoading();
					}
					fileAdapter.notifyDataSetChanged();
				} else {
					if (fileAdapter.getCount() == 0) {
						statusView.showTip(getResources().getString(R.string.get_file_failure));
					} else {
						statusView.hideLoading();
					}
					ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), this);
				}
			}
			break;
		// 新建文件夹
		case 12:
			if (data != null) {
				ApiResponse response = (ApiResponse) data;
				if (response.isResultOk()) {
					folderDialog.dismissCreateFolderDialog();
					showToast(R.string.create_folder_success);
					refreshList();
				} else {
					folderDialog.showCreateFolderError(response.getMessage());
				}
			}
			break;
		// 重命名
		case 5:
			if (data != null) {
				ApiResponse response = (ApiResponse) data;
				if (response.isResultOk()) {
					folderDialog.dismissRenameDialog();
					showToast(R.string.rename_success);
					refreshList();
				} else {
					folderDialog.showRenameError(response.getMessage());
				}
			}
			break;
		// 删除、移出保险箱
		case 6:
		case 14:
			progressDialog.dismiss();
			if (data != null) {
				ApiResponse response = (ApiResponse) data;
				if (response.isResultOk()) {
					showToast(what == 6 ? R.string.delete_success : R.string.move_success);
					statusView.showLoading();
					refreshList();
				} else {
					ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), this);
				}
			}
			break;
		// 媒体文件的播放地址
		case 37:
			progressDialog.dismiss();
			if (data != null) {
				ApiResponse response = (ApiResponse) data;
				if (response.isResultOk()) {
					try {
						JSONObject obj = (JSONObject) response.getPayload();
						String url = obj.has("url") ? obj.getString("url") : "";
						if (url.length() != 0 && currentFile != null) {
							Intent intent = null;
							if (currentFile.getFileType().equalsIgnoreCase("2")) {
								intent = new Intent("com.mivaro.netdisk.media.music.play");
							} else if (currentFile.getFileType().equalsIgnoreCase("3")) {
								intent = new Intent("com.mivaro.netdisk.media.video_play_action");
							}
							if (intent != null) {
								intent.putExtra("itemLocation", url);
								intent.putExtra("itemTitle", currentFile.getFileName());
								startActivity(intent);
							}
						} else {
							showToast(R.string.server_return_data_error);
						}
					} catch (Exception e) {
						showToast(R.string.server_return_data_error);
					}
				} else {
					ToolUtils.redirectToLogon(response.getErrorCode(), response.getMessage(), this);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(final int what, Exception e) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				stopRefreshing();
				if (what == 2 && fileAdapter.getCount() == 0) {
					statusView.showTip(getResources().getString(R.string.get_file_network_error));
				} else if (what == 12) {
					folderDialog.showCreateFolderError(getResources().getString(R.string.request_error));
				} else {
					showToast(R.string.request_error);
				}
				getSupportLoaderManager().destroyLoader(what);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 44：在保险箱内移动文件
		if (requestCode == 44 && resultCode == Activity.RESULT_OK) {
			statusView.showLoading();
			refreshList();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先回到上一级文件夹
		if (keyCode == KeyEvent.KEYCODE_BACK && pathGallery.hasMultiplePaths()) {
			pathGallery.removeLastPath();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
