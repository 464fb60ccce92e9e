/*
 * Confirmation handler that shows a progress dialog, restarts a loader with id 6 driven by
 * DeleteFilesLoaderCallbacks with the Bundle given at construction, then closes the prompt. The
 * fragment's loader manager is used when a fragment exists, otherwise the activity's. Unlike the
 * share-link variant, the callbacks always receive the fragment, even when it is null.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.file.loader.DeleteFilesLoaderCallbacks;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;

/**
 * Shows the progress dialog and restarts the loader.
 */
class StartLoaderWithProgressListener implements DialogInterface.OnClickListener {
    private final ProgressDialog progressDialog;
    private final SuningNetDiskFragment fragment;
    /**
     * Passed to the loader unchanged; the caller decides which entries it holds.
     */
    private final Bundle loaderArgs;
    private final SuningNetDiskActivity activity;

    StartLoaderWithProgressListener(ProgressDialog progressDialog, SuningNetDiskFragment fragment, final Bundle loaderArgs, SuningNetDiskActivity activity) {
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
            // Restarting under id 6 replaces any loader already registered with that id, so a
            // repeated confirmation reruns with these arguments.
            fragment.getLoaderManager().restartLoader(6, loaderArgs, new DeleteFilesLoaderCallbacks(activity, fragment));
        } else {
            activity.getSupportLoaderManager().restartLoader(6, loaderArgs, new DeleteFilesLoaderCallbacks(activity, fragment));
        }

        // Dismissing after the restart means the progress dialog is already visible when the
        // prompt closes.
        dialog.dismiss();
    }
}
