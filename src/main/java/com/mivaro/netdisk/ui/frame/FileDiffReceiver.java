/*
 * Listens for the "filelist_need_diffirent" broadcast and hands it to the picture fragment's
 * onRelease. That method requests a full diff sync in database mode and reloads the first page in
 * every other mode.
 */
package com.mivaro.netdisk.ui.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.netdisk.utils.tools.LogUtil;

class FileDiffReceiver extends BroadcastReceiver {
    final PictureTypeFragment fragment;
    FileDiffReceiver(PictureTypeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("filelist_need_diffirent")) {
            LogUtil.logInfo("FileListAllDiffirent","PictureTypeFragment");
            fragment.onRelease();
        }
    }
}
