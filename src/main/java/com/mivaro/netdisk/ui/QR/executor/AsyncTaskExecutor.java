package com.mivaro.netdisk.ui.QR.executor;

import android.os.AsyncTask;

/**
 * Defines the contract for a class that will execute {@link AsyncTask}s in some way.
 */
public interface AsyncTaskExecutor {
  
  /**
   * execute task 
   * @param task the task to be executed
   * @param args the args for task
   */
  <T> void execute(AsyncTask<T, ?, ?> task, T... args);

}
