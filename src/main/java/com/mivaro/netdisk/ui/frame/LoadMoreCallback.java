/*
 * Handles the grid's load-more trigger. While currentPage has not passed totalPages, it asks the
 * fragment for the next page, and loadNextPage increments currentPage. Otherwise it only marks
 * loading as done on the grid.
 */
package com.mivaro.netdisk.ui.frame;

import com.mivaro.netdisk.utils.tools.LogUtil;
import com.mivaro.netdisk.utils.view.OnActionListener;

class LoadMoreCallback implements OnActionListener {
    final PictureTypeFragment fragment;
    LoadMoreCallback(PictureTypeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        LogUtil.logInfo(fragment.logTag,"currentpage " + fragment.currentPage + " totalpages " + fragment.totalPages);
        if (fragment.currentPage <= fragment.totalPages){
            LogUtil.logInfo(fragment.logTag,"onLoadMore");
            fragment.loadNextPage();
        }else{
            fragment.gridView.setLoadSuccess(true);
        }
    }
}
