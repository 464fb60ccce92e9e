/*
 * Timer callback that asks its task to post progress unless the task is cancelled.
 */
package com.mivaro.netdisk.core.upload.ppyun;

import java.util.TimerTask;

class UploadProgressTimerTask extends TimerTask
{
    PPYunUploadTask task;

    @Override
    public void run()
    {
        if (!task.cancelled)
            task.sendProgress();
    }
}
