/*
 * Validates the folder name typed into a dialog and, when it passes, starts a create-folder
 * request through a loader with id 12. The name is trimmed first; an empty entry falls back to a
 * default name, while a name failing the blank check or over 20 characters gets a toast and no
 * request. The status view then shows a progress text. The name and parent id travel in a Bundle
 * to CreateFolderLoaderCallbacks.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.folder.loader.CreateFolderLoaderCallbacks;
import com.mivaro.netdisk.utils.tools.ToolUtils;

class CreateFolderDialogListener implements DialogInterface.OnClickListener {
    private final EditText nameInput;
    private final SuningNetDiskActivity activity;
    private final TextView statusView;
    private final String parentId;
    private final SuningNetDiskFragment fragment;

    CreateFolderDialogListener(EditText nameInput, SuningNetDiskActivity activity, TextView statusView, String parentId, SuningNetDiskFragment fragment) {
        this.nameInput = nameInput;
        this.activity = activity;
        this.statusView = statusView;
        this.parentId = parentId;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String folderName = nameInput.getText().toString().trim();
        if (folderName.length() == 0) {
            // Use the default folder name when left blank
            folderName = "新建文件夹";
        } else {
            // Checked on the untrimmed text; a failure returns before the status text or loader is
            // touched.
            if (!ToolUtils.hasNonBlank(nameInput.getText().toString())) {
                activity.showToast((CharSequence) "文件夹名不能全为空格");
                return;
            }

            // Length is measured after trimming, so 20 characters pass and 21 are refused.
            if (folderName.length() > 20) {
                activity.showToast((CharSequence) "文件夹名最大长度为20");
                return;
            }
        }

        statusView.setText("创建中...");
        Bundle args = new Bundle();
        args.putString("folderName", folderName);
        args.putString("pId", parentId);
        if (fragment != null) {
            // restartLoader replaces any loader already registered under id 12, so a second tap
            // reruns with the new arguments. The fragment's manager is used when a fragment
            // exists, otherwise the activity's.
            fragment.getLoaderManager().restartLoader(12, args, new CreateFolderLoaderCallbacks(activity, fragment));
        } else {
            activity.getSupportLoaderManager().restartLoader(12, args, new CreateFolderLoaderCallbacks(activity, fragment));
        }
    }
}
