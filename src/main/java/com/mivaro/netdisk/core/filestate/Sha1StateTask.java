/*
 * Checks in the background whether a listed file has a local copy matching its hash, and shows the
 * outcome as an icon in the row view. onPreExecute runs on the UI thread, looks up the local path
 * and shows or hides the icon. doInBackground hashes that file. onPostExecute records the path and
 * result on the FileInfo, sets the icon and removes the task from FileStateTasks.tasks.
 */
package com.mivaro.netdisk.core.filestate;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.SuningNetDiskApplication;
import com.mivaro.netdisk.core.download.DownloadDbUtils;
import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.io.File;

class Sha1StateTask extends AsyncTask<Void, Integer, Integer> {

    private View view;
    private FileInfo info;
    /**
     * Holds the local file path found by onPreExecute, or null; doInBackground hashes the file at
     * this path.
     */
    private String sha1;

    public Sha1StateTask(View view, FileInfo info) {
        this.view = view;
        this.info = info;
    }

    private void setStateIcon(View target, int resId) {
        ImageView stateIcon = (ImageView) target.findViewById(R.id.file_state);
        stateIcon.setImageResource(resId);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Result codes: 1 means no local path, 3 a path with no file, 2 a hash that came back null
        // or failed, 4 a hash equal to info's ignoring case, and 5 a hash that differs.
        int state = 1;
        if (sha1 != null) {
            File sha1File = new File(sha1);
            if (sha1File.exists()) {
                String calculatSha1;
                try {
                    calculatSha1 = ToolUtils.getFileSha1(sha1);
                    if (calculatSha1 != null) {
                        if (calculatSha1.equalsIgnoreCase(info.getSha1())) {
                            state = 4;
                        } else {
                            state = 5;
                        }
                    } else {
                        state = 2;
                    }

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    LogUtil.logDebug("AsynCalculateSha1Task",
                            "Calculator OutOfMemoryError");
                    state = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logDebug("AsynCalculateSha1Task",
                            "Calculator IOException");
                    state = 2;
                }
            } else {
                state = 3;
            }
        }

        return state;

    }

    @Override
    protected void onPostExecute(Integer state) {
        super.onPostExecute(state);
        // Runs only if the task was not cancelled; cancelTask in FileStateTasks removes cancelled
        // tasks itself.
        FileStateTasks.tasks.remove(view);
        info.setLocalPath(sha1);
        info.setPosition(state);

        // States 4 and 5 both show the downloaded icon, state 2 shows the unknown icon, and states
        // 1 and 3 hide it.
        if (state == 4 || state == 5) {
            setStateIcon(view, R.drawable.file_status_downloaded);
        } else if (state == 2) {
            setStateIcon(view, R.drawable.file_status_unknow);
        } else {
            view.findViewById(R.id.file_state).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Context context = SuningNetDiskApplication.getInstance()
                .getApplicationContext();
        sha1 = DownloadDbUtils.findLocalPath(context, info);

        if (sha1 != null) {
            view.findViewById(R.id.file_state).setVisibility(View.VISIBLE);
            setStateIcon(view, R.drawable.file_status_unknow);
        } else {
            view.findViewById(R.id.file_state).setVisibility(View.INVISIBLE);
        }
    }

}
