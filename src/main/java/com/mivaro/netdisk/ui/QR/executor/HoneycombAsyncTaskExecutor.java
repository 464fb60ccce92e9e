/*
 * Runs an AsyncTask by handing the arguments straight to the task's own execute method, with no
 * executor of its own.
 */
package com.mivaro.netdisk.ui.QR.executor;

import android.os.AsyncTask;

/**
 * Executes {@link AsyncTask}s with {@link AsyncTask#execute}.
 */
public final class HoneycombAsyncTaskExecutor implements AsyncTaskExecutor {
  
  /**
   * {@inheritDoc}
   */
  @Override
  public <T> void execute(AsyncTask<T, ?, ?> task, @SuppressWarnings("unchecked") T... args) {
    task.execute(args);
  }

}
