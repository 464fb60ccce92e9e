/*
 * Runs on the handler's thread and turns update result codes into changes on the owning
 * UpdateManager's package-private fields. Most codes end the run the same way: they call the
 * optional UpdateController and write false to "is_updating" in the "global" preferences.
 * mIsNetworkToast lets codes 19, 20, 21 and 36 complete the run at most once between them.
 * isCanceledUpdate silences codes 19, 20, 55 and 51 after cancellation. Code 54 drives the
 * progress widgets, and code 52 sets the completion flag that code 51 later requires.
 */
package com.mivaro.sync.tools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class UpdateHandler extends Handler {
	final UpdateManager manager;
	UpdateHandler(UpdateManager manager){
		this.manager = manager;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 19:
			// After cancellation nothing happens, not even the dialog dismissal.
			if (!manager.isCanceledUpdate) {
				manager.dismissCustomGetServerVersionDialog();
				if (!manager.mIsNetworkToast) {
					// The flag is set before calling out and is never cleared here, so any later
					// 19, 20, 21 or 36 skips completion.
					manager.mIsNetworkToast = true;
					if (manager.mUpdateController != null) {
						manager.mUpdateController.completeUpdate();
					}
					ModifySharedPreference.commitBooleanSharedPreferences(manager.mContext,
					        "global", "is_updating", false);
				}
			}
			break;
		case 20:
			if (!manager.isCanceledUpdate) {
				if (!manager.mIsNetworkToast) {
					manager.mIsNetworkToast = true;
					if (manager.mUpdateController != null) {
						manager.mUpdateController.completeUpdate();
					}
					// Unlike case 19, the version dialog is only closed when this message is the
					// first to complete the run.
					manager.dismissCustomGetServerVersionDialog();
					ModifySharedPreference.commitBooleanSharedPreferences(manager.mContext,
					        "global", "is_updating", false);
				}
			}
			break;
		case 21:
			// Cases 21 and 36 ignore isCanceledUpdate and always close the version dialog.
			manager.dismissCustomGetServerVersionDialog();
			if (!manager.mIsNetworkToast) {
				manager.mIsNetworkToast = true;
				if (manager.mUpdateController != null) {
					manager.mUpdateController.completeUpdate();
				}
				ModifySharedPreference.commitBooleanSharedPreferences(manager.mContext,
				        "global", "is_updating", false);
			}
			break;
		case 36:
			manager.dismissCustomGetServerVersionDialog();
			if (!manager.mIsNetworkToast) {
				manager.mIsNetworkToast = true;
				if (manager.mUpdateController != null) {
					manager.mUpdateController.completeUpdate();
				}
				ModifySharedPreference.commitBooleanSharedPreferences(manager.mContext,
				        "global", "is_updating", false);
			}
			break;
		case 35:
			// Cases 35 and 53 bypass mIsNetworkToast, so they complete the run each time they
			// arrive.
			if (manager.mUpdateController != null) {
				manager.mUpdateController.completeUpdate();
			}
			ModifySharedPreference.commitBooleanSharedPreferences(manager.mContext, "global",
			        "is_updating", false);
			break;
		case 54:
			// msg.obj must be an Integer; for example, 42 sets the bar to 42 and shows "42%".
			int current = (Integer) msg.obj;
			manager.mProgressBar.setProgress(current);
			manager.progressPercentTextView.setText(current + "%");
			break;
		case 52:
			// Read only by case 51, which needs it before treating an .apk path as a finished
			// download.
			manager.mHasDownloadCompleted = true;
			break;
		case 53:
			if (manager.mUpdateController != null) {
				manager.mUpdateController.completeUpdate();
			}
			ModifySharedPreference.commitBooleanSharedPreferences(manager.mContext, "global",
			        "is_updating", false);
			break;
		case 55:
			if (!manager.isCanceledUpdate) {
				String info = (String) msg.obj;
				if (manager.mUpdateController != null) {
					manager.mUpdateController.completeUpdate();
				}
				ModifySharedPreference.commitBooleanSharedPreferences(manager.mContext, "global",
				        "is_updating", false);
				TextUtils.isEmpty(info);
			}
			break;
		case 51:
			if (!manager.isCanceledUpdate) {
			    /*
			     * Off download processes dialog box
			     */
				if (manager.mProgressDialog != null) {
					manager.mProgressDialog.dismiss();
				}
				String localPath = (String) msg.obj;
				/*
				 * If the file empty string is not
				 */
				if (!TextUtils.isEmpty(localPath)) {
					// A non-.apk path, or one arriving before code 52, falls through without
					// completing the run.
					if (localPath.endsWith(".apk") && manager.mHasDownloadCompleted) {
						// For example, progress 87 takes the first branch and 100 the second.
						if (manager.mProgressBar.getProgress() < UpdateManager.MAX_PROGRESS) {
						    // download was interrupted
							if (manager.mUpdateController != null) {
								manager.mUpdateController.completeUpdate();
							}
							ModifySharedPreference.commitBooleanSharedPreferences(
							        manager.mContext, "global", "is_updating", false);
						} else {
							// Download complete
							if (manager.mUpdateController != null) {
								manager.mUpdateController.completeUpdate();
							}
							ModifySharedPreference.commitBooleanSharedPreferences(
							        manager.mContext, "global", "is_updating", false);
						}
					}
				} else {
					// A null or empty path still ends the run.
					if (manager.mUpdateController != null) {
						manager.mUpdateController.completeUpdate();
					}
					ModifySharedPreference.commitBooleanSharedPreferences(manager.mContext,
					        "global", "is_updating", false);
				}
			}
			break;
		default:
			break;
		}
	}

}
