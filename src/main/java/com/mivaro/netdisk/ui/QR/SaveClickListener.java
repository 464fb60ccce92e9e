package com.mivaro.netdisk.ui.QR;

import android.os.Bundle;
import android.view.View;

import com.mivaro.netdisk.ui.home.HomeActions;

/**
 * "Save" copies the scanned share into the user's drive; the request names the share by its key.
 */
class SaveClickListener implements View.OnClickListener {

	final QRShareListActivity activity;

	SaveClickListener(QRShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("sk", activity.shareKey);
		HomeActions.loadShareDump(activity, null, activity.progressDialog, args);
	}
}
