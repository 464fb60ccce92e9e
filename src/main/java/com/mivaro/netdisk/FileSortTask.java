package com.mivaro.netdisk;

import android.os.AsyncTask;

import com.mivaro.netdisk.adapter.FileInfoAdapter2;
import com.mivaro.netdisk.utils.dialog.ProgressDialog;
import com.mivaro.netdisk.utils.tools.DialogUtil;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sorts a copy of the adapter's list off the UI thread under a progress dialog. 1 sorts by name and
 * anything else by date, the same rule as sortFileList.
 */
public class FileSortTask extends AsyncTask<Void, Integer, Void> {
    private FileInfoAdapter2 adapter;
    private ProgressDialog progressDialog;
    private int sortType;
    private final SuningNetDiskFragment fragment;
    private List sortedItems;

    public FileSortTask(SuningNetDiskFragment fragment,
                 FileInfoAdapter2 adapter, int sortType) {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
        this.sortType = sortType;
        // The dialog is built here from fragment.getActivity(), so the task must be created while
        // the fragment is attached.
        progressDialog = DialogUtil.createCustomDialog(
                fragment.getActivity(), R.layout.dialog_progress,
                R.string.sorting);
    }

    @Override
    protected Void doInBackground(Void... params) {

        if (sortType == 1) {
            // Collections.sort reorders a copy of the adapter's list; onPostExecute then puts it
            // back and refreshes the view on the UI thread.
            Collections.sort(sortedItems, new FileNameComparator(
                    fragment));

        } else {
            Collections.sort(sortedItems, new FileDateComparator(
                    fragment));
        }
        LogUtil.logInfo("AsynFileSort", "doInBackground");

        return null;
    }

    @Override
    protected void onPostExecute(Void list) {
        super.onPostExecute(list);
        LogUtil.logInfo("AsynFileSort", "onPostExecute");
        progressDialog.dismiss();
        adapter.getItems().clear();
        adapter.getItems().addAll(sortedItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        sortedItems = new ArrayList(adapter.getItems());
        progressDialog.show();
        LogUtil.logInfo("AsynFileSort", "onPreExecute");
    }
}
