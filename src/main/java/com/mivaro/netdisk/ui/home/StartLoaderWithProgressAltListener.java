/*
 * Confirmation handler that shows a progress dialog, restarts a DeleteShareLinkLoader under id 45
 * with the Bundle given at construction, then closes the prompt. With a fragment, the loader runs
 * in the fragment's manager and the callback also gets the fragment. Without one, it runs in the
 * activity's manager and the callback is built from the activity alone.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.loader2.DeleteShareLinkLoader;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;

/**
 * Shows the progress dialog and restarts the loader.
 */
class StartLoaderWithProgressAltListener implements DialogInterface.OnClickListener {

    private final ProgressDialog progressDialog;
    private final SuningNetDiskFragment fragment;
    /**
     * Handed to the loader unchanged; its keys are filled in by whoever builds this listener.
     */
    private final Bundle loaderArgs;
    private final SuningNetDiskActivity activity;

    StartLoaderWithProgressAltListener(ProgressDialog progressDialog, SuningNetDiskFragment fragment, final Bundle loaderArgs, SuningNetDiskActivity activity) {
        this.progressDialog = progressDialog;
        this.fragment = fragment;
        this.loaderArgs = loaderArgs;
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        progressDialog.show();
        if (fragment != null) {
            // restartLoader replaces any loader already registered under id 45 in that manager.
            fragment.getLoaderManager().restartLoader(45, loaderArgs, new DeleteShareLinkLoader(activity, fragment));
        } else {
            activity.getSupportLoaderManager().restartLoader(45, loaderArgs, new DeleteShareLinkLoader(activity));
        }
        // The prompt is dismissed only after the loader is started, so the progress dialog is
        // already up when the prompt goes.
        dialog.dismiss();
    }
}
