/*
 * Confirmation handler that closes the prompt and shows a shared progress dialog. It then hands
 * the file's id and name to HomeActions.loadDownloadFile, together with the activity and fragment,
 * to start opening the file.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;

/**
 * Shows the progress dialog and starts opening the chosen file.
 */
class FileOpenListener implements DialogInterface.OnClickListener {
    private final ProgressDialog progressDialog;
    private final FileInfo fileInfo;
    private final SuningNetDiskActivity activity;
    private final SuningNetDiskFragment fragment;

    FileOpenListener(ProgressDialog progressDialog, FileInfo fileInfo, SuningNetDiskActivity activity, SuningNetDiskFragment fragment) {
        this.progressDialog = progressDialog;
        this.fileInfo = fileInfo;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The prompt is dismissed before the progress dialog is shown, so only the progress dialog
        // stays on screen while loading runs.
        dialog.dismiss();
        progressDialog.show();
        // Only the file's id and name are passed on to HomeActions.loadDownloadFile.
        Bundle args = new Bundle();
        args.putString("fileId", fileInfo.getFileId());
        args.putString("fileName", fileInfo.getFileName());
        // This listener never hides progressDialog itself; it stays visible after onClick returns.
        HomeActions.loadDownloadFile(activity, fragment, args);
    }
}
