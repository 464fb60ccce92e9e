package com.mivaro.netdisk.ui.quickshare;

import android.os.AsyncTask;

import com.mivaro.netdisk.R;
import com.mivaro.netdisk.model.TransferTask;
import com.mivaro.netdisk.ui.localfile.browse.FileCategoryHelper;
import com.mivaro.netdisk.ui.localfile.browse.FileSorter;
import com.mivaro.netdisk.ui.localfile.browse.SortType;

import java.util.List;

/**
 * 加载已安装的应用（非系统应用），显示在应用页
 */
class LoadPhotoTask extends AsyncTask<Void, Void, List<TransferTask>> {

    final ApkFileFragment fragment;

    LoadPhotoTask(ApkFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.selectHelper.showLoading();
    }

    @Override
    protected List<TransferTask> doInBackground(Void... params) {
        FileSorter sorter = new FileSorter();
        sorter.setSortType(SortType.date);
        return FileCategoryHelper.listInstalledApps(fragment.getActivity(), sorter);
    }

    @Override
    protected void onPostExecute(List<TransferTask> result) {
        super.onPostExecute(result);
        if (result != null && result.size() != 0) {
            fragment.selectHelper.hideLoading();
            fragment.adapter.addItems(result);
            fragment.adapter.notifyDataSetChanged();
            fragment.numberTip.setText("已安装应用" + result.size() + "个");
        } else {
            fragment.numberTip.setText("已安装应用0个");
            fragment.selectHelper.showTip(fragment.getResources().getString(R.string.no_share_apps));
        }
    }

}
