/*
 * Shows the images of the static FileListHolder list in a swipeable pager, starting at the
 * "selectedpos" intent index, with share, download and edit buttons that act on the file at
 * selectedPosition. Sharing runs from onClick to the share dialog, then onMessage builds the
 * request, and onEvent hands the returned ShareInfo back to the dialog. Editing uses a local copy
 * or creates a download record and registers an observer, then startAviary launches the editor
 * with request code 1 and onActivityResult offers an upload. showBars and hideBars slide the
 * bottom bar, and each cancels the other's running animator.
 */
package com.mivaro.netdisk.ui.home.photopreview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.core.download.DownloadDbUtils;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;
import com.mivaro.netdisk.core.download.ResultHandler;
import com.mivaro.netdisk.model.ApiResponse;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.model.ShareInfo;
import com.mivaro.netdisk.prefs.FileListHolder;
import com.mivaro.netdisk.ui.home.HomeActions;
import com.mivaro.netdisk.ui.home.ShareDialog;
import com.mivaro.netdisk.utils.dialog.AlertDialog2;
import com.mivaro.netdisk.utils.dialog.DialogBuilder;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览界面
 * 
 */
public class PhotoPreviewActivity extends SuningNetDiskActivity implements
		View.OnClickListener {

	private final static String TAG = "PhotoPreviewActivity";

	private HackyViewPager viewPager;
	private PhotoPagerAdapter adapter;

	/**
	 * Index into fileList of the current image; it is read by the share, download and edit
	 * actions.
	 */
	int selectedPosition;
	View bottomBar;
	private View shareButton;
	private View modifyButton;
	private View downloadButton;

	List<FileInfo> fileList;

	private boolean isSafeBox;

	private ShareDialog shareDialog;
	ProgressDialog progressDialog;

	DownloadTaskInfo downloadTask;

	/**
	 * Kept as a field so onDestroy can unregister the same observer that downloadAndPreview
	 * registered.
	 */
	private ResultHandler<DownloadTaskInfo> downloadListener;

	// 修改图片工具动画
	private AnimatorSet showAnimator;
	private AnimatorSet hideAnimator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_preview);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(true);

		isSafeBox = getIntent().getBooleanExtra("isSafeBox", false);

		bottomBar = findViewById(R.id.bottom);
		shareButton = findViewById(R.id.btn_share);
		downloadButton = findViewById(R.id.btn_download);
		modifyButton = findViewById(R.id.btn_modify);
		viewPager = (HackyViewPager) findViewById(R.id.gallery_preview);
		shareButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		progressDialog = DialogUtil.createCustomDialog(this,
				R.layout.dialog_progress, R.string.loading);
		shareDialog = new ShareDialog(PhotoPreviewActivity.this);

		// In safe box mode, only sharing is disabled; download and edit stay enabled.
		if (isSafeBox) {// 如果是保险箱
			shareButton.setEnabled(false);
		}
		fileList = new ArrayList<FileInfo>();
		// fileList becomes a reference to the holder's list, not a copy; if the holder is null the
		// list stays empty.
		if (FileListHolder.fileInfos != null) {
			fileList = FileListHolder.fileInfos;
		}
		// Defaults to page 0 when the intent carries no position.
		selectedPosition = getIntent().getIntExtra("selectedpos", 0);
		getActionBar().setTitle(fileList.get(selectedPosition).getFileName());

		adapter = new PhotoPagerAdapter();
		adapter.setTapListener(new ActionBarToggler(this));
		adapter.setItems(fileList);
		viewPager.setAdapter(adapter);
		viewPager.setPageMargin(30);
		viewPager.setCurrentItem(selectedPosition);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static list at teardown so it does not outlive this screen.
		FileListHolder.fileInfos = null;

		// 移除对 downloadManager的观察者
		DownloadManager.getInstance().removeObserver(downloadListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns true for every item, so no menu item is passed on to other handlers.
		return true;
	}

	@Override
	public void onEvent(int requestId, Object msg) {
		switch (requestId) {
		case 22: {
			// The progress dialog is dismissed before msg is checked, so it closes even when msg
			// is null or the response is an error.
			progressDialog.dismiss();
			if (msg != null) {
				ApiResponse response = (ApiResponse) msg;
				if (response.isResultOk()) {
					FileInfo file = fileList.get(selectedPosition);
					ShareInfo info = (ShareInfo) response.getPayload();
					// The ShareInfo from the response is filled with the current file's size, name
					// and type before the dialog shares it.
					info.setShareTitle(file.getSize());
					info.setFileName(file.getFileName());
					info.setShareType(file.getFileType());
					shareDialog.share(info, file.getFileName());
				} else {
					// 重新登录或者显示错误信息
					ToolUtils.redirectToLogon(response.getErrorCode(),
							response.getMessage(), this);
				}
			}
		}
			break;
		}
	}

	@Override
	public void onError(int requestId, Exception e) {
		// runOnUiThread runs the dismissal, toast and loader cleanup on the UI thread, or at once
		// if the call is already on it.
		runOnUiThread(new PhotoPreviewLoaderErrorRunnable(this, requestId));
	}

	@Override
	public void onMessage(String shareType) {
		shareDialog.getDialog().dismiss();
		Bundle params = new Bundle();
		// Only one of the two strings receives the id, depending on isFolder; the other is still
		// sent, left empty.
		String fileIds = "";
		String folderIds = "";
		FileInfo file = fileList.get(selectedPosition);
		if (file.isFolder()) {
			folderIds += file.getFileId();
		} else {
			fileIds += file.getFileId();
		}
		params.putString("fileIds", fileIds);
		params.putString("folderIds", folderIds);
		params.putString("shareType", shareType);
		HomeActions.loadFileShare(this, null, progressDialog, params);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_share:
			// 分享
			shareDialog.getDialog().show();
			break;
		case R.id.btn_download:
			// Wraps just the current file, because downloadFiles takes an array.
			FileInfo[] files = { fileList.get(selectedPosition) };
			// 下载图片
			HomeActions.downloadFiles(PhotoPreviewActivity.this, files);
			break;
		case R.id.btn_modify:
			// 图片美化
			StatService.onEvent(PhotoPreviewActivity.this, "btn_modify",
					"图片美化插件使用", 1);
			// When the plugin is missing, a dialog offers OK and cancel; both listeners get this
			// activity.
			if (!ToolUtils.isAviaryInstalled(this)) {
				DialogBuilder db = new DialogBuilder(this);
				db.setTitle(R.string.tip);
				db.setMessage(R.string.no_aviary_plug);
				db.setPositiveButton(R.string.btn_ok, new OpenPlugCenterListener(this));
				db.setNegativeButton(R.string.btn_cancel, new CancelClickListener(this));
				db.create().show();
			} else {
				downloadAndPreview(fileList.get(selectedPosition),
						PhotoPreviewActivity.this);
			}
			break;
		}
	}

	/**
	 * 启动Aviary，完成对图片的美化
	 * 
	 * @param file
	 * @param context
	 */
	public void downloadAndPreview(FileInfo file, Context context) {
		// The size string is parsed as a long, so a non-numeric size throws NumberFormatException;
		// files over maxFileSize get only a toast.
		if (Long.parseLong(file.getSize()) > DownloadDbUtils.maxFileSize) {
			Toast.makeText(context, R.string.no_support_2g_download,
					Toast.LENGTH_LONG).show();
		} else {
			String localPath = DownloadDbUtils.findLocalPath(
					PhotoPreviewActivity.this, file);
			// An existing local file goes straight to the editor, with no network check.
			if (localPath != null && new File(localPath).exists()) {// 本地已经有
				startAviary(Uri.fromFile(new File(localPath)));
			} else if (!ToolUtils.isNetworkAvailable(this)) {
				showToast((CharSequence) "网络未连接");
			} else {// 本地没有，需要先从网络上拉取
				// 弹出进度条对话框
				showDownloadDialog(file, this);

				// 将下载的Task添加到下载队列
				DownloadManager.getInstance().onWifiDisconnected();
				downloadTask = DownloadDbUtils.createDownloadRecord(
						context, file);
				if (downloadTask != null) {
					// The observer is registered only once a record exists; a later call replaces
					// the field, leaving the earlier observer registered.
					downloadListener = new DownloadProgressCallback(
							this);
					DownloadManager.getInstance().addObserver(
							downloadListener);
				} else {
					downloadDialog.dismiss();
					showToast((CharSequence) "预览任务添加失败");
				}
			}
		}
	}

	/**
	 * Set by showDownloadDialog; downloadAndPreview dismisses it when record creation fails.
	 */
	AlertDialog2 downloadDialog;

	private void showDownloadDialog(FileInfo file, Context context) {
		View customView = LayoutInflater.from(context).inflate(
				R.layout.preview_layout, null);
		TextView progressText = (TextView) customView
				.findViewById(R.id.progress_tip);
		DownloadCancelListener cancelListeenr = new DownloadCancelListener(this);
		DialogBuilder db = new DialogBuilder(this);

		db.setTitle(R.string.open_file_title);
		// The progress text starts at 0MB of the formatted total size.
		progressText.setText(file.getFileName() + "(" + 0 + "MB"
				+ "/" + ToolUtils.formatFileSize(file.getSize()) + ")");
		db.setCustomView(customView);
		db.setPositiveButton(R.string.btn_cancel, cancelListeenr);
		downloadDialog = db.create();
		// With back and outside touches blocked, only the cancel button or code can close it, and
		// any closing runs DownloadDismissListener.
		downloadDialog.setCancelable(false);
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.setOnDismissListener(new DownloadDismissListener(this));
		downloadDialog.show();
	}

	private boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());
	}

	/**
	 * 显示是否要上传图片的提示对话框
	 * 
	 * @param path
	 *            用户修改完的图片路径
	 */
	private void showUploadDialog(final String path) {
		// 构造取消上传监听
		DismissClickListener dismissClickListener = new DismissClickListener(this);
		// 构造确认上传监听
		UploadConfirmListener confirmClickListener = new UploadConfirmListener(this,
				path);
		DialogBuilder db = new DialogBuilder(this);
		db.setTitle("立即上传？");
		db.setMessage("你的美化图片已经保存到本地，是否立即上传到示例云？");
		db.setNegativeButton("取消", dismissClickListener);
		db.setPositiveButton("确认", confirmClickListener);
		db.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the startActivityForResult call in startAviary.
		if (requestCode == 1
				&& resultCode == RESULT_OK) {
			// 判断实际用户是否处理图片
			boolean imageState = true;
			if (data != null) {
				Bundle extra = data.getExtras();
				if (null != extra) {
					// bitmap-changed表示图片是否有改变
					imageState = extra.getBoolean("bitmap-changed");
				}
			}
			if (!imageState) {
				LogUtil.logInfo(TAG, "用户没有修改图片，只是点击是确认按钮");
			} else if (data != null) {
				// The returned image Uri, as a string, becomes the path offered for upload.
				showUploadDialog(data.getData().toString());
			}
		}
	}

	// 启动Aviary，并取得回调
	void startAviary(Uri uri) {
		// The plugin and storage are checked again here, because this is also reached from the
		// local-copy path in downloadAndPreview.
		if (ToolUtils.isAviaryInstalled(this)) {
			if (isExternalStorageMounted()) {
				Intent intent = new Intent("com.mivaro.netdisk.plug.aviary", uri);
				startActivityForResult(intent, 1);
			} else {
				showToast((CharSequence) "不存在存储卡");
			}
		} else {
			showToast((CharSequence) "请去插件中心下载Aviary美化插件");
		}
	}

	final void showBars() {
		// The opposite animation is cancelled first so two animators do not drive translationY at
		// once.
		if (hideAnimator != null && hideAnimator.isRunning()) {
			hideAnimator.cancel();
		}
		showAnimator = new AnimatorSet();
		// Starting from the current translationY lets a half-finished hide reverse smoothly back
		// to 0 over 200 ms.
		ObjectAnimator buttonAnimator = ObjectAnimator.ofFloat(bottomBar,
				"translationY",
				new float[] { bottomBar.getTranslationY(), 0 });
		showAnimator.play(buttonAnimator);
		showAnimator.setDuration(200);
		showAnimator.addListener(new ShowAnimatorListener(this));
		showAnimator.start();
	}

	final void hideBars() {
		if (showAnimator != null && showAnimator.isRunning()) {
			showAnimator.cancel();
		}
		hideAnimator = new AnimatorSet();
		// The bar moves down by its own height, for example from 0 to 120 for a 120-pixel bar,
		// which takes it off the bottom edge.
		ObjectAnimator buttonAnimator = ObjectAnimator.ofFloat(bottomBar,
				"translationY",
				new float[] { bottomBar.getTranslationY(), bottomBar.getHeight() });
		hideAnimator.play(buttonAnimator);
		hideAnimator.setDuration(200);
		hideAnimator.addListener(new HideAnimatorListener(this));
		hideAnimator.start();
	}
}
