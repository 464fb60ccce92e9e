/*
 * Runs when the paging list asks for more rows. pageIndex is the next page to fetch, so while it
 * has not passed maxPage another page is loaded; otherwise the list is told loading is finished.
 */
package com.mivaro.netdisk.ui.setting;

import com.mivaro.netdisk.utils.view.OnCompleteListener;

class LoadMoreListener implements OnCompleteListener {
    final MySharedFragment fragment;
    
    public void onComplete() {
        if(fragment.pageIndex <= fragment.maxPage)
        {
            fragment.loadMore();
            return;
        } else
        {
            fragment.listView.setLoadSuccess(true);
            return;
        }
    }

    LoadMoreListener(MySharedFragment mysharedfragment) {
        fragment = mysharedfragment;
    }
}
