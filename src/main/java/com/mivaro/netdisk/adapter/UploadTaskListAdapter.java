/*
 * List adapter for upload tasks that draws rows from a TaskList holding an unfinished group and a
 * finished group, with a header tip on the first row of each group. The constructor creates an
 * UploadTaskCallback and registers it with the UploadManager singleton, so live events update
 * taskList and rows until unregister is called. Unfinished rows show progress and, depending on
 * state, a pause, resume or retry button whose clicks go to operationListener; finished rows show
 * date and size. Edit mode swaps the buttons for check boxes that reflect the selected-item set.
 */
package com.mivaro.netdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.core.download.ResultHandler;
import com.mivaro.netdisk.core.download.TaskList;
import com.mivaro.netdisk.core.upload.UploadItem;
import com.mivaro.netdisk.core.upload.UploadManager;
import com.mivaro.netdisk.ui.home.ResultCallback;
import com.mivaro.netdisk.utils.tools.FileTypeUtil;
import com.mivaro.netdisk.utils.tools.LoadingViewHolder;
import com.mivaro.netdisk.utils.tools.ToolUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

public class UploadTaskListAdapter extends BaseAdapter {

    private final String logTag="UploadTaskListAdapter";

    private Context context;

    private LayoutInflater inflater;

    private boolean editMode;

    /*存放选择项*/
    private Set<UploadItem> selectedItems;

    /**
     * Package-visible so UploadTaskCallback can update it directly; setTaskData replaces it with a
     * new instance.
     */
    TaskList<UploadItem> taskList = new TaskList<UploadItem>();

    private ResultHandler<UploadItem> uploadCallback;

    /**
     * Shared by the pause, resume and retry listeners; it may be null, in which case clicks are
     * only logged.
     */
    ResultCallback<UploadItem> operationListener;

    /**
     * dateComparator sorts the finished group and statusComparator the unfinished one, both here
     * and in UploadTaskCallback.
     */
    Comparator<UploadItem> dateComparator = new UploadDateComparator(this);

    Comparator<UploadItem> statusComparator = new UploadStatusComparator(this);

    public UploadTaskListAdapter(Context context, ListView listView, LoadingViewHolder toaster) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        selectedItems = new LinkedHashSet<UploadItem>();
        uploadCallback = new UploadTaskCallback(this,listView, toaster, context);
        UploadManager.getInstance().addObserver(uploadCallback);
    }

    /**
     * Returns the text after the last dot, or an empty string for null, for a name with no dot or
     * for a trailing dot. For example, "a.tar.gz" gives "gz" and "notes." gives "".
     */
    private String getFileExtension(String fileName) {
        String upperExt = "";
        if (fileName != null) {
            int extIndex = fileName.lastIndexOf(".");
            if (extIndex >= 0 && (extIndex + 1) < fileName.length()) {
                upperExt = fileName.substring(extIndex + 1);
            }
        }
        return upperExt;
    }

    /**
     * Pairs with the addObserver call in the constructor; call it when the list is torn down so
     * the callback is no longer registered with UploadManager.
     */
    public void unregister(){
        UploadManager.getInstance().removeObserver(uploadCallback);
    }

    /**
     * Selection is keyed by item, so it holds across re-sorts of taskList.
     */
    public void toggleSelection(int position) {
        if (selectedItems.contains(getItem(position))) {
            selectedItems.remove(getItem(position));
        } else {
            selectedItems.add((UploadItem) getItem(position));
        }
    }

    /**
     * Both groups are sorted before the refresh, so the first getView already sees state-1 tasks
     * first among unfinished rows and the newest first among finished ones.
     */
    public void setTaskData(TaskList<UploadItem> taskList) {
        this.taskList = taskList;
        Collections.sort(this.taskList.getUnfinished(), statusComparator);
        Collections.sort(this.taskList.getFinished(), dateComparator);
        notifyDataSetChanged();
    }

    public void setOperationListener(ResultCallback<UploadItem> operationListener) {
        this.operationListener = operationListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    public void clearSelection() {
        selectedItems.clear();
    }

    public boolean isSelected(int position) {
        return position >= getCount() ? false : selectedItems.contains(getItem(position));
    }

    public Set<UploadItem> getSelectedItems() {
        return selectedItems;
    }



    @Override
    public int getCount() {
        return taskList.getAll().size();
    }

    @Override
    public Object getItem(int position) {

        return taskList.getAt(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        final UploadTaskViewHolder viewHolder;
        // Both branches build a new holder because the view's tag is used for the item's hashCode
        // (set at the end of this method), so no holder can be cached there.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_has_tag_task_list, null);
            viewHolder = new UploadTaskViewHolder(this,view);
        } else {
            view = convertView;
            viewHolder = new UploadTaskViewHolder(this, view);
        }

        // The row layout branches on state: 4 draws a finished row, and any other value draws an
        // unfinished one.
        UploadItem item = (UploadItem) getItem(position);
        /*完成界面item*/
        if(item.getState()==4){
            /*显示已完成标题*/
            if(taskList.isFirstFinished(item)){
                viewHolder.tipView.setVisibility(View.VISIBLE);
                // The header shows the group's size, filled into the format string from resources.
                String tipText = String.format(context.getResources().getString(R.string.upload_finished)
                        ,taskList.getFinished().size());
                viewHolder.tipView.setText(tipText);
            }else{
                viewHolder.tipView.setVisibility(View.GONE);
            }
            viewHolder.buttonsView.setVisibility(View.GONE);
            viewHolder.taskInfoView.setVisibility(View.GONE);
            viewHolder.sizeView.setVisibility(View.VISIBLE);
            String fileName = item.getFileName();
            String ext = getFileExtension(fileName);
            if (ToolUtils.isImageFile(fileName)) {
                viewHolder.iconView.setImageResource(R.drawable.icon_list_picture);
            }else {
                viewHolder.iconView.setImageResource(FileTypeUtil.getFileIconRes(ext));
            }
            viewHolder.nameView.setText(fileName);
            viewHolder.fileTipView.setText(item.getDate());
            viewHolder.sizeView.setText(ToolUtils.formatFileSizeShort(String.valueOf(item.getFileSize())));


            if (editMode) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setChecked(isSelected(position));
            } else {
                // In finished rows the hidden check box is INVISIBLE and keeps its space, while
                // unfinished rows use GONE.
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            }
        }else{
            /*上面未完成界面item*/
            if(taskList.isFirstUnfinished(item)){
                viewHolder.tipView.setVisibility(View.VISIBLE);
                String tipText = String.format(context.getResources().getString(R.string.upload_not_finished)
                        ,taskList.getUnfinished().size());
                viewHolder.tipView.setText(tipText);
            }else{
                viewHolder.tipView.setVisibility(View.GONE);
            }

            viewHolder.buttonsView.setVisibility(View.VISIBLE);
            // All three buttons are hidden first so a recycled row does not keep a button from its
            // previous item; the switch below then shows at most one.
            viewHolder.pauseButton.setVisibility(View.INVISIBLE);
            viewHolder.resumeButton.setVisibility(View.INVISIBLE);
            viewHolder.retryButton.setVisibility(View.INVISIBLE);
            viewHolder.taskInfoView.setVisibility(View.VISIBLE);
            viewHolder.sizeView.setVisibility(View.GONE);
            String fileName = item.getFileName();
            viewHolder.nameView.setText(fileName);
            String ext = getFileExtension(fileName);
            if (ToolUtils.isImageFile(fileName)) {
                viewHolder.iconView.setImageResource(R.drawable.icon_list_picture);
            } else {
                // An empty extension gets the generic icon instead of a type lookup.
                if (ext.length() == 0)
                    viewHolder.iconView.setImageResource(R.drawable.icon_list_other);
                else
                    viewHolder.iconView.setImageResource(FileTypeUtil.getFileIconRes(ext));
            }
            String fileTip = ToolUtils.formatFileSizeShort(String.valueOf(item.getProgress())) + "/" +
                    ToolUtils.formatFileSizeShort(String.valueOf(item.getFileSize()));
            viewHolder.fileTipView.setText(fileTip);
            viewHolder.progressBar.setProgress(item.getProgress());
            viewHolder.progressBar.setMax(item.getFileSize());
            viewHolder.taskInfoView.setText(item.getStateText());

            // States 1, 3 and 7 show pause, 2 shows resume, and 6 and 8 show retry; any other
            // state shows no button.
            switch (item.getState()) {
                case 3:
                case 7:
                    viewHolder.pauseButton.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    viewHolder.pauseButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewHolder.resumeButton.setVisibility(View.VISIBLE);
                    break;
                case 6:
                case 8:
                    viewHolder.retryButton.setVisibility(View.VISIBLE);
                    break;
            }

            // Listeners are rebuilt on every getView with the current position, and each one looks
            // the item up by that position only when clicked.
            viewHolder.pauseButton.setOnClickListener(new PauseClickListener(this,position));

            viewHolder.resumeButton.setOnClickListener(new ResumeClickListener(this,position));

            viewHolder.retryButton.setOnClickListener(new RetryClickListener(this,position));

            // Edit mode overrides the button visibility set above by hiding the whole button
            // group.
            if (editMode){
                viewHolder.buttonsView.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setChecked(isSelected(position));
            }
            else {
                viewHolder.buttonsView.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setVisibility(View.GONE);
            }
        }
        // UploadTaskCallback searches for this tag with findViewWithTag to patch a visible row in
        // place.
        view.setTag(item.hashCode());

        return view;
    }
}
