package com.mivaro.sync.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Update management class
 */
public class UpdateManager {

	/**
	 * Same scale as the full-progress check in UpdateHandler, where 100 means the download
	 * finished.
	 */
	static final int MAX_PROGRESS = 100;
	/**
	 * Automatic update
	 */
	private boolean mIsAutoUpdate = true;
	/**
	 * Download is complete switches
	 */
	boolean mHasDownloadCompleted = false;
	/**
	 * Need to update
	 */
	private boolean mIsNeedUpdate;
	/**
	 * Prompt to update the dialog
	 */
	private Dialog mIsUpdateDialog = null;
	/**
	 * Download the time-consuming box
	 */
	Dialog mProgressDialog = null;
	/**
	 * Download progress indication
	 */
	ProgressBar mProgressBar = null;
	/**
	 * Download percentage
	 */
	TextView progressPercentTextView = null;
	/**
	 * The background download tasks
	 */
	private DownloadFileAsync mDownloadFileAsync = null;
	/**
	 * Update the completion of the callback classes
	 */
	UpdateController mUpdateController = null;
	/**
	 * Download address
	 */
	private String mDownloadPath;
	/**
	 * For downloading md5 code
	 */
	private String mDownloadMD5;
	/**
	 * Server version address
	 */
	private String serverVersionUrl;
	/**
	 * Version No.
	 */
	private String mVersionCode;
	private Activity mActivity = null;

	/**
	 * Retrieve the current context
	 */
	Context mContext;
	/**
	 * When true, most server-query and download messages are ignored by UpdateHandler.
	 */
	boolean isCanceledUpdate;
	/**
	 * Network has prompted
	 */
	boolean mIsNetworkToast = false;

	/**
	 * Server version query dialog
	 */
	private Dialog progressDialog = null;

	/**
	 * Created in the field initializer, so the handler is bound to the looper of the constructing
	 * thread. That thread must have a looper and own the views the handler updates.
	 */
	private Handler mHandler = new UpdateHandler(this);

	public UpdateManager(Activity activity) {
		mActivity = activity;
		// Context and activity are the same object.
		mContext = mActivity;
		isCanceledUpdate = false;
	}

	/**
	 * Close the server version query dialog
	 */
	final void dismissCustomGetServerVersionDialog() {
		// Clearing the reference makes repeated calls harmless, since several handler cases call
		// this.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * set download s md5 code
	 */
	public void setDownloadMD5(String downloadMD5) {
		this.mDownloadMD5 = downloadMD5;
	}

	/**
	 * set download address
	 */
	public void setDownloadURL(String url) {
		this.mDownloadPath = url;
	}

	public void setNeedUpdate(boolean mIsNeedUpdate) {
		this.mIsNeedUpdate = mIsNeedUpdate;
	}

	public void setUpdateController(UpdateController target) {
		mUpdateController = target;
	}

	public void setVersionCode(String versionCode) {
		this.mVersionCode = versionCode;
	}
}
