/*
 * Callback contract of ten abstract methods. refresh, setProgress, selectItem and onExit, named
 * the same, are called through MainActivity's sortListener by the page listener and upload menu.
 */
package com.mivaro.netdisk.ui.frame;

public interface FragmentCallback {

    public abstract void refresh();

    public abstract void setProgress(int progress);

    public abstract void setSearchKeyword(String keyword);

    public abstract void hideLoading();

    public abstract void clearSelection();

    public abstract void onExit();

    public abstract void onLoadComplete();

    public abstract void selectItem(int select);

    public abstract void onRefresh();

    public abstract void onRelease();
}
