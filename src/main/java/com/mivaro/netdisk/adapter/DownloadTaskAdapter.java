/*
 * Feeds a ListView of download tasks from a TaskList that keeps unfinished and finished tasks
 * apart; rows are counted by getAll and fetched by getAt. Unfinished tasks are ordered by
 * StateComparator (status 1 first) and finished ones by DateComparator (later time first), both in
 * setTaskGroup and in the listener the constructor registers with the DownloadManager singleton.
 * Each row carries the Integer of its task's hash code as tag, so the listener can update one
 * visible row without a full redraw. In multi-select mode the selection is kept as task objects,
 * not positions.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.download.DownloadManager;
import com.mivaro.netdisk.core.download.DownloadTaskInfo;
import com.mivaro.netdisk.core.download.ResultHandler;
import com.mivaro.netdisk.core.download.TaskList;
import com.mivaro.netdisk.ui.home.ResultCallback;
import com.mivaro.netdisk.utils.tools.FileTypeUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

public class DownloadTaskAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private boolean multiSelect;

    /**
     * Replaced whole by setTaskGroup; the listener reaches it through this field on each event, so
     * it follows a replacement.
     */
    TaskList<DownloadTaskInfo> taskGroup = new TaskList<DownloadTaskInfo>();
    private ResultHandler<DownloadTaskInfo> downloadListener;
    /**
     * Shared by the pause, resume and retry click listeners, which each pass the row's task to it;
     * while null, those clicks do nothing.
     */
    ResultCallback<DownloadTaskInfo> itemClickListener;
    /**
     * A LinkedHashSet keeps selection order and holds the tasks themselves, so a selection stays
     * with its task when a sort moves it.
     */
    private Set<DownloadTaskInfo> selectedTasks;

    /**
     * Package-visible so DownloadAdapterListener re-sorts with the same orderings used here.
     */
    Comparator<DownloadTaskInfo> dateComparator = new DateComparator(this);
    Comparator<DownloadTaskInfo> stateComparator = new StateComparator(this);

    public DownloadTaskAdapter(Context context, ListView listView,
                               LoadingViewHolder fileOperator) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        selectedTasks = new LinkedHashSet<DownloadTaskInfo>();
        DownloadManager manager = DownloadManager.getInstance();
        // 将该Listener注册到Manager中,及时更新List
        downloadListener = new DownloadAdapterListener(this, fileOperator, context,
                listView);
        // The registration is undone only by unregisterListener, which gets the same singleton and
        // removes this listener.
        manager.addObserver(downloadListener);
    }

    /**
     * Takes the text after the last dot, or "" when the name is null, has no dot or ends in a dot.
     * Example: "a.tar.gz" gives "gz", "photo." gives "" and ".nomedia" gives "nomedia".
     */
    private String getFileExtension(String fileName) {
        String fileExt = "";
        if (fileName == null)
            return fileExt;
        int categoryStartIndex = fileName.lastIndexOf(".");
        if ((categoryStartIndex >= 0)
                && (categoryStartIndex + 1 < fileName.length())) {
            fileExt = fileName.substring(categoryStartIndex + 1);
        } else {
            fileExt = "";
        }
        return fileExt;
    }

    public void unregisterListener() {
        DownloadManager manager = DownloadManager.getInstance();
        manager.removeObserver(downloadListener);
    }

    /**
     * Flips membership of the task now at this position; since the set holds the task, the choice
     * follows it if the list is re-sorted later.
     */
    public void toggleSelection(int position) {
        if (selectedTasks.contains(getItem(position))) {
            selectedTasks.remove(getItem(position));
        } else {
            selectedTasks.add((DownloadTaskInfo)getItem(position));
        }
    }

    /**
     * Both halves are sorted on the way in, so the first render already has status-1 tasks leading
     * the unfinished part and the latest finished task leading the rest.
     */
    public void setTaskGroup(TaskList<DownloadTaskInfo> taskGroup) {
        this.taskGroup = taskGroup;
        Collections.sort(this.taskGroup.getUnfinished(), stateComparator);
        Collections.sort(this.taskGroup.getFinished(), dateComparator);
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(ResultCallback<DownloadTaskInfo> listener) {
        this.itemClickListener = listener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void clearSelection() {
        selectedTasks.clear();
    }

    /**
     * Positions at or past the end count as unselected instead of reaching getAt.
     */
    public boolean isSelected(int position) {
        return position < getCount() && selectedTasks.contains(getItem(position));
    }

    public Set<DownloadTaskInfo> getSelectedTasks() {
        return selectedTasks;
    }

    @Override
    public int getCount() {
        // The listener compares this count with zero to ignore events while the list is empty.
        return taskGroup.getAll().size();
    }

    @Override
    public Object getItem(int position) {
        return taskGroup.getAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever a sort moves a task.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag slot holds the task hash code set at the end, so the holder is rebuilt from
        // findViewById on every call, recycled view or not.
        DownloadTaskViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_has_tag_task_list, null);
            holder = new DownloadTaskViewHolder(this, convertView);
        } else {
            holder = new DownloadTaskViewHolder(this, convertView);
        }
        final DownloadTaskInfo taskInfo = (DownloadTaskInfo) getItem(position);

        // state 4 means the task has finished
        if (taskInfo.getStatus() != 4) {
            // Only the first unfinished row shows the section header, filled with the unfinished
            // count through the download_not_finished format.
            if (taskGroup.isFirstUnfinished(taskInfo)) {
                holder.tipView.setVisibility(View.VISIBLE);
                String text = String.format(context.getResources()
                                .getString(R.string.download_not_finished),
                        taskGroup.getUnfinished().size());
                holder.tipView.setText(text);
            } else {
                holder.tipView.setVisibility(View.GONE);
            }
            // All three buttons are hidden first because a recycled row may still show another
            // task's button; the switch then reveals at most one.
            holder.buttonsView.setVisibility(View.VISIBLE);
            holder.pauseButton.setVisibility(View.INVISIBLE);
            holder.resumeButton.setVisibility(View.INVISIBLE);
            holder.retryButton.setVisibility(View.INVISIBLE);
            holder.taskInfoView.setVisibility(View.VISIBLE);
            holder.sizeView.setVisibility(View.GONE);

            String fileName = taskInfo.getTempFilePath();
            holder.nameView.setText(fileName);
            String fileCategory = getFileExtension(fileName);
            // Image names get the picture icon, names with no extension the generic icon, and the
            // rest the icon FileTypeUtil gives for the extension.
            if (ToolUtils.isImageFile(fileName)) {
                holder.icon.setImageResource(R.drawable.icon_list_picture);
            } else if (fileCategory.length() == 0) {
                holder.icon.setImageResource(R.drawable.icon_list_other);
            } else {
                holder.icon.setImageResource(FileTypeUtil
                        .getFileIconRes(fileCategory));
            }
            String size = ToolUtils.formatFileSize(String.valueOf(taskInfo
                    .getDownloadedBytes()))
                    + "/"
                    + ToolUtils.formatFileSize(String.valueOf(taskInfo
                    .getFileSize()));
            holder.fileTipView.setText(size);
            holder.progressBar.setProgress(taskInfo.getDownloadedBytes());
            holder.progressBar.setMax(taskInfo.getFileSize());
            holder.taskInfoView.setText(taskInfo.getStatusText());

            // show the action button that fits the task state
            switch (taskInfo.getStatus()) {
                // Statuses 1, 3 and 7 show pause, 2 shows resume, 6 and 8 show retry; any other
                // status leaves all three hidden.
                case 1:
                    holder.pauseButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.resumeButton.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.pauseButton.setVisibility(View.VISIBLE);
                    break;
                case 6:
                case 8:
                    holder.retryButton.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    holder.pauseButton.setVisibility(View.VISIBLE);
                    break;
            }
            // Each listener keeps the position and looks the task up through getItem when clicked.
            holder.pauseButton.setOnClickListener(new DownloadPauseClickListener(this, position));
            holder.resumeButton.setOnClickListener(new DownloadResumeClickListener(this, position));
            holder.retryButton.setOnClickListener(new DownloadRetryClickListener(this, position));
            // Multi-select swaps the action buttons for the check box, which mirrors
            // selectedTasks.
            if (multiSelect) {
                holder.buttonsView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(isSelected(position));
            } else {
                holder.buttonsView.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }
        } else {
            // Finished rows get their own header on the first finished task, showing the finished
            // count.
            if (taskGroup.isFirstFinished(taskInfo)) {
                holder.tipView.setVisibility(View.VISIBLE);
                String text = String.format(context.getResources()
                                .getString(R.string.download_finished), taskGroup
                                .getFinished().size());
                holder.tipView.setText(text);
            } else {
                holder.tipView.setVisibility(View.GONE);
            }
            holder.buttonsView.setVisibility(View.GONE);
            holder.taskInfoView.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.VISIBLE);
            String fileName = taskInfo.getTempFilePath();
            String fileCategory = getFileExtension(fileName);
            if (ToolUtils.isImageFile(fileName)) {
                holder.icon.setImageResource(R.drawable.icon_list_picture);
            } else {
                holder.icon.setImageResource(FileTypeUtil
                        .getFileIconRes(fileCategory));
            }
            holder.nameView.setText(fileName);
            // For finished tasks errorMessage holds the time string DateComparator sorts on, shown
            // here as the row's subtitle.
            holder.fileTipView.setText(taskInfo.getErrorMessage());
            holder.sizeView.setText(ToolUtils.formatFileSize(String.valueOf(taskInfo
                    .getFileSize())));
            if (multiSelect) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(isSelected(position));
            } else {
                // INVISIBLE keeps the check box's space, unlike the GONE used for unfinished rows.
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
        }

        // Set after binding so DownloadAdapterListener can find this row through findViewWithTag;
        // a recycled view is retagged for its new task.
        convertView.setTag(Integer.valueOf(taskInfo.hashCode()));

        return convertView;
    }
}
