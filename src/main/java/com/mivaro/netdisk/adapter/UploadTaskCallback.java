/*
 * Receives upload events as an observer of UploadManager and keeps the adapter's TaskList and its
 * visible rows in step. Each event first files the task under FINISH when its state is 4 and under
 * UNFINISH otherwise. It then either re-sorts and calls notifyDataSetChanged, or patches only the
 * matching row, found by findViewWithTag with the task's hashCode, the tag that getView sets.
 * Every event except onAdd is dropped while the adapter has no rows.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.download.ResultHandler;
import com.mivaro.netdisk.core.download.TaskStatus;
import com.mivaro.netdisk.core.upload.UploadItem;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.Collections;

class UploadTaskCallback extends ResultHandler<UploadItem> {

    private final LoadingViewHolder toaster;
    private final ListView listView;
    final UploadTaskListAdapter adapter;
    private final Context context;

    UploadTaskCallback(UploadTaskListAdapter adapter, ListView listView, LoadingViewHolder toaster, Context context) {
        this.adapter = adapter;
        this.listView = listView;
        this.toaster = toaster;
        this.context = context;
    }

    @Override
    public void onAdd(UploadItem task) {
        // The first task added to an empty list replaces the empty-list tip.
        if (adapter.getCount() == 0)
            toaster.hideLoading();
        if(task.getState()==4){
            adapter.taskList.update(task, TaskStatus.FINISH);
        }else {
            adapter.taskList.update(task, TaskStatus.UNFINISH);
        }
        // Only the finished group is re-sorted here, newest first, by dateComparator.
        Collections.sort(adapter.taskList.getFinished(), adapter.dateComparator);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onStarted(final UploadItem task) {
        // With no rows there is nothing to patch, and the task is not filed into taskList either.
        if (adapter.getCount() == 0)
            return;
        if(task.getState()==4){
            adapter.taskList.update(task, TaskStatus.FINISH);
        }else {
            adapter.taskList.update(task, TaskStatus.UNFINISH);
        }

        // findViewWithTag compares with equals, so the boxed hashCode matches the Integer tag set
        // in getView. A row that is off screen gives null and is drawn from taskList on its next
        // getView.
        View itemView = listView.findViewWithTag(task.hashCode());
        if (itemView != null) {
            // A fresh holder is built on the found view because the row's tag holds the hashCode,
            // not a holder.
            UploadTaskViewHolder viewHolder = new UploadTaskViewHolder(adapter, itemView);
            viewHolder.pauseButton.setVisibility(View.VISIBLE);
            viewHolder.resumeButton.setVisibility(View.INVISIBLE);
            viewHolder.retryButton.setVisibility(View.INVISIBLE);
            viewHolder.taskInfoView.setText(task.getStateText());
        }
    }


    @Override
    public void onProgress(UploadItem task) {
        if (adapter.getCount() == 0)
            return;
        if(task.getState()==4){
            adapter.taskList.update(task, TaskStatus.FINISH);
        }else {
            adapter.taskList.update(task, TaskStatus.UNFINISH);
        }

        // A task that is not at the head of the unfinished group causes a re-sort by
        // statusComparator and a full refresh. For example, a task at index 2 whose state has
        // become 1 moves to the front. The head task at index 0 only gets its progress bar and
        // size text updated in place. indexOf gives -1 for a task not found, which also takes the
        // re-sort path.
        if(adapter.taskList.getUnfinished().indexOf(task)!=0) {
            Collections.sort(adapter.taskList.getUnfinished(), adapter.statusComparator);
            adapter.notifyDataSetChanged();
        }else{
            View itemView = listView.findViewWithTag(task.hashCode());
            if (itemView != null) {
                UploadTaskViewHolder viewHolder = new UploadTaskViewHolder(adapter, itemView);
                viewHolder.progressBar.setMax(task.getFileSize());
                viewHolder.progressBar.setProgress(task.getProgress());
                String fileTip = ToolUtils.formatFileSizeShort(String.valueOf(task.getProgress())) + "/" +
                        ToolUtils.formatFileSizeShort(String.valueOf(task.getFileSize()));
                viewHolder.fileTipView.setText(fileTip);
            }
        }
    }



    @Override
    public void onPaused(UploadItem task) {
        if (adapter.getCount() == 0)
            return;
        if(task.getState()==4){
            adapter.taskList.update(task, TaskStatus.FINISH);
        }else {
            adapter.taskList.update(task, TaskStatus.UNFINISH);
        }
        Collections.sort(adapter.taskList.getUnfinished(), adapter.statusComparator);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(UploadItem task, Throwable throwable) {
        if (adapter.getCount() == 0)
            return;
        if(task.getState()==4){
            adapter.taskList.update(task, TaskStatus.FINISH);
        }else {
            adapter.taskList.update(task, TaskStatus.UNFINISH);
        }
        // Error rows show only the retry button, and no re-sort is done.
        View itemView = listView.findViewWithTag(task.hashCode());
        if (itemView != null) {
            UploadTaskViewHolder viewHolder = new UploadTaskViewHolder(adapter, itemView);
            viewHolder.taskInfoView.setText(task.getStateText());
            viewHolder.resumeButton.setVisibility(View.INVISIBLE);
            viewHolder.pauseButton.setVisibility(View.INVISIBLE);
            viewHolder.retryButton.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onCompletedAll(UploadItem... tasks) {
        if (adapter.getCount() == 0)
            return;
        for (UploadItem task : tasks) {

            // State 5 tasks are removed from taskList entirely rather than filed under a group.
            if (task.getState()==4) {
                adapter.taskList.update(task, TaskStatus.FINISH);
            }else if(task.getState()==5) {
                adapter.taskList.remove(task);
            }else{
                adapter.taskList.update(task, TaskStatus.UNFINISH);
            }

        }
        Collections.sort(adapter.taskList.getFinished(), adapter.dateComparator);
        adapter.notifyDataSetChanged();
        // Because of the early return above, the tip appears only when this batch emptied the
        // list.
        if (adapter.getCount() == 0)
            toaster.showTip(context.getResources().getString(R.string.no_upload_task));
    }
}
