/*
 * Timer task that lowers the list's header padding by 10 on each run, sending message 2 while it
 * stays at or above minus the header height, then sends message 1 and cancels itself.
 */
package com.mivaro.netdisk.utils.view;

import java.util.TimerTask;

class HideHeaderViewTask extends TimerTask
{
    final DragListView view;

    HideHeaderViewTask(DragListView view)
    {
        super();
        this.view = view;
    }

    public void run()
    {

        // 向上卷起布局
        view.headerPaddingTop = view.headerPaddingTop - 10;
        if (view.headerPaddingTop >= view.headerHeight * -1)
        {
            view.handler.sendEmptyMessage(2);

        } else
        {
            view.handler.sendEmptyMessage(1);
            cancel();
        }
    }
}
