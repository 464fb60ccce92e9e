package com.mivaro.netdisk.ui.message;

/**
 * Posted from onError to destroy that loader on the UI thread through the support loader
 * manager.
 */
class MessageLoaderDestroyRunnable
  implements Runnable
{

    MessageLoaderDestroyRunnable(MessageActivity activity, int loaderId)
    {
        this.activity = activity;
        this.loaderId = loaderId;
    }

    final MessageActivity activity;
    private final int loaderId;

    @Override
    public void run()
    {
        int loaderId1;
        MessageActivity messageactivity;

        messageactivity = activity;
        loaderId1 = loaderId;
        messageactivity.getSupportLoaderManager().destroyLoader(loaderId1);
    }
}
