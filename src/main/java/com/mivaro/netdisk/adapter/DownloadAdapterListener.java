/*
 * Reacts to download manager events by filing each reported task under FINISH or UNFINISH in the
 * adapter's task group, then either re-sorting and redrawing the whole list or patching only the
 * row on screen. Every callback reads adapter.taskGroup afresh, so a group swapped in by
 * setTaskGroup is picked up. Rows are found by the tag getView stores, the Integer of the task
 * hash code. A task whose row is scrolled off gets no direct update.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;
import com.mivaro.netdisk.core.download.ResultHandler;
import com.mivaro.netdisk.core.download.TaskStatus;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.Collections;

/**
 * Keeps the download task list of a {@link DownloadTaskAdapter} up to date
 * with the events reported by the download manager.
 */
class DownloadAdapterListener extends ResultHandler<DownloadTaskInfo> {
    /**
     * Shared with the adapter: the listener edits its taskGroup, sorts with its comparators and
     * calls its notifyDataSetChanged.
     */
    final DownloadTaskAdapter adapter;
    private final LoadingViewHolder fileOperator;
    private final Context context;
    private final ListView listView;

    /**
     * Instantiates a new download adapter listener.
     *
     * @param adapter      the adapter
     * @param fileOperator the file operator
     * @param context      the context
     * @param listView     the list view
     */
    DownloadAdapterListener(DownloadTaskAdapter adapter,
                            LoadingViewHolder fileOperator, Context context, ListView listView) {
        this.adapter = adapter;
        this.fileOperator = fileOperator;
        this.context = context;
        this.listView = listView;

    }

    @Override
    public void onStarted(DownloadTaskInfo task) {
        // Events that arrive while the list is empty are dropped, so a task only enters an empty
        // list through onAdd; every callback except onAdd begins with this check.
        if (adapter.getCount() == 0) {
            return;
        }
        // Status 4 is the finished state per the adapter's getView, so it files the task as FINISH
        // and any other status goes to UNFINISH; each callback makes the same split.
        if (task.getStatus() == 4) {
            adapter.taskGroup.update(task, TaskStatus.FINISH);
        } else {
            adapter.taskGroup.update(task, TaskStatus.UNFINISH);
        }

        // Matches the tag getView sets on each row; findViewWithTag compares with equals, so an
        // equal Integer hash code is enough.
        View v = listView.findViewWithTag(Integer.valueOf(task.hashCode()));
        if (v != null) {
            // The row's tag holds the hash code rather than a holder, so the child views are
            // looked up again here; only pause stays visible and the list is not re-sorted.
            DownloadTaskViewHolder viewHolder = new DownloadTaskViewHolder(adapter, v);
            viewHolder.pauseButton.setVisibility(View.VISIBLE);
            viewHolder.resumeButton.setVisibility(View.INVISIBLE);
            viewHolder.retryButton.setVisibility(View.INVISIBLE);
            viewHolder.taskInfoView.setText(task.getStatusText());
        }

    }

    @Override
    public void onError(DownloadTaskInfo task, Throwable ex) {
        if (adapter.getCount() == 0) {
            return;
        }
        if (task.getStatus() == 4) {
            adapter.taskGroup.update(task, TaskStatus.FINISH);
        } else {
            adapter.taskGroup.update(task, TaskStatus.UNFINISH);
        }

        View v = listView.findViewWithTag(Integer.valueOf(task.hashCode()));
        if (v != null) {
            DownloadTaskViewHolder h = new DownloadTaskViewHolder(adapter, v);
            h.taskInfoView.setText(task.getStatusText());
            h.resumeButton.setVisibility(View.INVISIBLE);
            h.pauseButton.setVisibility(View.INVISIBLE);
            // Only retry is left visible; nothing is re-sorted or redrawn, so the row is patched
            // in place.
            h.retryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCompletedAll(DownloadTaskInfo... tasks) {
        if (adapter.getCount() == 0) {
            return;
        }
        // The whole batch is filed before a single sort and redraw, so the list is refreshed once
        // per call rather than once per task.
        for (DownloadTaskInfo task : tasks) {
            if (task.getStatus() == 4) {
                adapter.taskGroup.update(task, TaskStatus.FINISH);
            } else {
                // state 5: the task is dropped from the list
                if (task.getStatus() == 5) {
                    adapter.taskGroup.remove(task);
                } else {
                    adapter.taskGroup.update(task, TaskStatus.UNFINISH);
                }
            }
        }

        // Only the finished list is re-sorted, later creation time first through DateComparator;
        // the unfinished order stays as it was.
        Collections.sort(adapter.taskGroup.getFinished(),
                adapter.dateComparator);
        adapter.notifyDataSetChanged();
        // Removals can empty the list, and then the empty-list tip is shown in its place.
        if (adapter.getCount() == 0) {
            fileOperator.showTip(context.getResources().getString(
                    R.string.no_download_task));
        }
    }

    @Override
    public void onPaused(DownloadTaskInfo task) {
        if (adapter.getCount() == 0) {
            return;
        }
        if (task.getStatus() == 4) {
            adapter.taskGroup.update(task, TaskStatus.FINISH);
        } else {
            adapter.taskGroup.update(task, TaskStatus.UNFINISH);
        }
        // StateComparator moves status-1 tasks ahead of the rest, so a pause re-sorts the
        // unfinished list and redraws everything.
        Collections.sort(adapter.taskGroup.getUnfinished(),
                adapter.stateComparator);
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onProgress(DownloadTaskInfo task) {
        if (adapter.getCount() == 0) {
            return;
        }
        if (task.getStatus() == 4) {
            adapter.taskGroup.update(task, TaskStatus.FINISH);
        } else {
            adapter.taskGroup.update(task, TaskStatus.UNFINISH);
        }

        // The row is only patched in place when the task already heads the unfinished list; any
        // other index, including -1 from indexOf when it is absent, re-sorts and redraws instead.
        // Example: a task at index 2 triggers a full refresh, one at index 0 only updates its
        // progress bar and size text.
        if (adapter.taskGroup.getUnfinished().indexOf(task) != 0) {
            Collections.sort(adapter.taskGroup.getUnfinished(),
                    adapter.stateComparator);
            adapter.notifyDataSetChanged();
            return;
        }

        View v = listView.findViewWithTag(Integer.valueOf(task.hashCode()));
        if (v != null) {
            DownloadTaskViewHolder viewHolder = new DownloadTaskViewHolder(adapter, v);
            viewHolder.progressBar.setMax(task.getFileSize());
            viewHolder.progressBar.setProgress(task.getDownloadedBytes());
            // Downloaded and total sizes, each run through ToolUtils.formatFileSize, joined by "/"
            // as getView does.
            String size = ToolUtils.formatFileSize(String.valueOf(task.getDownloadedBytes())) + "/"
                    + ToolUtils.formatFileSize(String.valueOf(task.getFileSize()));
            viewHolder.fileTipView.setText(size);
        }
    }

    @Override
    public void onAdd(DownloadTaskInfo task) {
        // The first task added to an empty list replaces the empty-list tip.
        if (adapter.getCount() == 0) {
            fileOperator.hideLoading();
        }

        if (task.getStatus() == 4) {
            adapter.taskGroup.update(task, TaskStatus.FINISH);
        } else {
            adapter.taskGroup.update(task, TaskStatus.UNFINISH);
        }
        // Unlike the other callbacks onAdd also runs on an empty list; only the finished list is
        // re-sorted, so a new unfinished task stays wherever update placed it.
        Collections.sort(adapter.taskGroup.getFinished(),
                adapter.dateComparator);
        adapter.notifyDataSetChanged();

    }

}
