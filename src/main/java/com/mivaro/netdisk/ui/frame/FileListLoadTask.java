/*
 * Sorts a freshly loaded list off the main thread, then replaces the fragment's adapter contents
 * with it. It also recomputes the page count from the response total and updates the empty tip,
 * the refresh state and the grid. Both steps do nothing once the fragment is detached or being
 * removed, so a late result cannot touch a dead screen.
 */
package com.mivaro.netdisk.ui.frame;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.ApiResponse;

import java.util.List;

class FileListLoadTask extends AsyncTask <Integer, Integer,Void>{
    final PictureTypeFragment fragment;
    private final List fileList;
    private final ApiResponse result;
    FileListLoadTask(PictureTypeFragment fragment,List arrayList , ApiResponse apiResponse)
    {
        this.fragment = fragment;
        this.fileList = arrayList;
        this.result = apiResponse;
    }

    @Override
    protected Void doInBackground(Integer... paramsType) {
        // The single parameter is the fragment's sortType, as passed from onEvent type 2.
        int sortType = paramsType[0];
        if (!fragment.isDetached()
                && !fragment.isRemoving()){
            fragment.sortFileList(fileList,sortType);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        if (!fragment.isDetached()
                && !fragment.isRemoving()){
            fragment.adapter.clear();
            fragment.adapter.addItems(fileList);
            // Pages hold 50 items, so the total is rounded up: a count of 120 gives 120 / 50 + 1 =
            // 3 pages, while 100 gives exactly 2. getCount must hold a decimal integer or parseInt
            // throws.
            int totalCount = Integer.parseInt(result.getCount());
            if (totalCount % 50 == 0){
                fragment.totalPages = totalCount / 50;
            }else{
                fragment.totalPages = totalCount / 50 + 1;
            }
            if (fragment.adapter.getItems().size() == 0){
                fragment.stateHelper.showTip(fragment.getResources().getString(R.string.no_file_tip));
            }else{
                fragment.stateHelper.hideLoading();
            }
            fragment.stopRefreshing();
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
