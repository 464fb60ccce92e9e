/*
 * Scrolls the wrapped view's horizontal scroll view to its right end when run.
 */
package com.mivaro.netdisk.utils.view;

/***
 * 滚动到最右边
 *
 */
class ScrollRightRunnable implements Runnable{
    SnHorizontalScrollView scrollView;
    public void run() {  
        scrollView.categoryScrollView.fullScroll(android.view.View.FOCUS_RIGHT);  
    }  
}
