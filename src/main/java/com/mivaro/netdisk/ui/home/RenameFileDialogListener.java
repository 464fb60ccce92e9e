/*
 * Validates a new name typed into a rename dialog and starts a loader with id 5 that renames
 * either a folder or a file. fileInfo.isFolder() picks both the toast texts and the request shape.
 * Checks run in this order: empty after trimming, blank per ToolUtils.hasNonBlank, then longer
 * than 20. The first failure shows a toast and returns without touching the name view or the
 * loader. Unlike folder creation, an empty name here is an error rather than falling back to a
 * default.
 */
package com.mivaro.netdisk.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskActivity;
import com.mivaro.netdisk.SuningNetDiskFragment;
import com.mivaro.netdisk.core.file.loader.UpdateFileLoaderCallbacks;
import com.mivaro.netdisk.core.folder.loader.UpdateFolderLoaderCallbacks;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.utils.tools.ToolUtils;

/**
 * Renames a file or folder.
 */
class RenameFileDialogListener implements DialogInterface.OnClickListener {
    private final EditText nameInput;
    private final FileInfo fileInfo;
    private final SuningNetDiskActivity activity;
    private final TextView nameView;
    private final SuningNetDiskFragment fragment;

    RenameFileDialogListener(EditText nameInput, FileInfo fileInfo,
            SuningNetDiskActivity activity, TextView nameView, SuningNetDiskFragment fragment) {
        this.nameInput = nameInput;
        this.fileInfo = fileInfo;
        this.activity = activity;
        this.nameView = nameView;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimming turns a name of only spaces into an empty string, which the first check
        // catches.
        String name = nameInput.getText().toString().trim();
        if (name.length() == 0) {
            // Error: name left blank
            if (fileInfo.isFolder()) {
                activity.showToast(R.string.no_folder_name);
            } else {
                activity.showToast(R.string.no_file_name);
            }
            return;
        }
        // This check works on the untrimmed text rather than on name.
        if (!ToolUtils.hasNonBlank(nameInput.getText().toString())) {

            if (fileInfo.isFolder()) {
                activity.showToast((CharSequence) "文件夹名不能全为空格");
            } else {
                activity.showToast((CharSequence) "文件名不能全为空格");
            }
            return;
        }
        // The limit applies to the trimmed name, so "  abc  " counts as 3 characters.
        if (name.length() > 20) {
            if (fileInfo.isFolder()) {
                activity.showToast((CharSequence) "文件夹名最大长度为20");
            } else {
                activity.showToast((CharSequence) "文件名最大长度为20");
            }
            return;
        }

        // The progress text replaces the name view only after every check passes, so a rejected
        // name leaves the view unchanged.
        nameView.setText("请等待...");

        Bundle args = new Bundle();
        // Folder renames send the new name with the folder's own id. File renames send the file id
        // and also put the parent id under the key folderId.
        if (fileInfo.isFolder()) {
            args.putString("folderName", name);
            args.putString("folderId", fileInfo.getFileId());
            // The fragment's loader manager is used when a fragment exists, otherwise the
            // activity's. The callbacks receive fragment either way, even when it is null.
            if (fragment != null) {
                // Both branches use id 5, so restarting replaces any earlier rename loader with
                // that id in the same manager.
                fragment.getLoaderManager().restartLoader(
                        5,
                        args,
                        new UpdateFolderLoaderCallbacks(activity, fragment)
                );
            } else {
                activity.getSupportLoaderManager().restartLoader(
                        5,
                        args,
                        new UpdateFolderLoaderCallbacks(activity, fragment)
                );
            }

        } else {
            args.putString("folderId", fileInfo.getParentId());
            args.putString("fileName", name);
            args.putString("fileId", fileInfo.getFileId());
            if (fragment != null) {
                fragment.getLoaderManager().restartLoader(
                        5,
                        args,
                        new UpdateFileLoaderCallbacks(activity, fragment));
            } else {
                activity.getSupportLoaderManager().restartLoader(
                        5,
                        args,
                        new UpdateFileLoaderCallbacks(activity, fragment));
            }
        }
    }
}
