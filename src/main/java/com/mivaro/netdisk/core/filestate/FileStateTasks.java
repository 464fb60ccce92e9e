package com.mivaro.netdisk.core.filestate;

import android.os.AsyncTask;
import android.view.View;

import com.mivaro.netdisk.model.FileInfo;

import java.util.Hashtable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps at most one file-state task per view. Starting a new one cancels the previous task, so a
 * reused list row does not get an older file's result.
 */
public class FileStateTasks {

    /**
     * Keyed by the View object itself. Hashtable is synchronized. A task leaves it when it is
     * cancelled or has shown its result.
     */
    static Hashtable<View, AsyncTask> tasks = new Hashtable<View, AsyncTask>();

    private static Executor executor = Executors.newCachedThreadPool();

    public static void cancelTask(View view) {
        if (tasks.containsKey(view)) {
        	tasks.get(view).cancel(true);
        	tasks.remove(view);
        }
    }

    public static void startStateTask(View view, FileInfo file) {
        if (tasks.containsKey(view)) {
        	tasks.get(view).cancel(true);
        	tasks.remove(view);
        }

        Sha1StateTask task = new Sha1StateTask(view, file);
        // A cached pool runs the checks in parallel instead of through AsyncTask's serial default.
        task.executeOnExecutor(executor, null);
        tasks.put(view, task);
    }


}
