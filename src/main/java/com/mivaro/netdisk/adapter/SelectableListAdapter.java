/*
 * Base BaseAdapter that keeps row items in an ArrayList, plus a separate set of selected items and
 * a select-mode flag; subclasses supply getView. Selection is stored by item, not by position. An
 * item keeps its selection when rows are reordered, and membership is tested with the item's
 * equals and hashCode.
 */
package com.mivaro.netdisk.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class SelectableListAdapter<T> extends BaseAdapter {

    protected final List<T> items = new ArrayList<>();

    //列表item选中集合
    protected Set<T> selectedItems;

    //是否为多选模式
    protected boolean selectMode;


    /**
     * Only the rows are cleared; selected items stay in the set until clearSelection is called.
     */
    public void clear() {
        if (items != null) items.clear();
    }

    /**
     * A LinkedHashSet keeps getSelectedItems in the order the items were picked.
     */
    public SelectableListAdapter() {
        this.selectedItems = new LinkedHashSet<>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void toggleSelection(int position) {
        if (selectedItems.contains(getItem(position))) {
            selectedItems.remove(getItem(position));
        } else {
            selectedItems.add(getItem(position));
        }
    }

    public void setSelectMode(boolean editMode) {
        this.selectMode = editMode;
    }

    public boolean addItems(List<? extends T> items) {
        return this.items.addAll(items);
    }

    public void clearSelection() {
        selectedItems.clear();
    }


    /**
     * Positions at or past the end return false instead of letting getItem throw.
     */
    public boolean isSelected(int position) {
        return position >= getItems().size() ? false : selectedItems.contains(getItem(position));
    }

    public Set<T> getSelectedItems() {
        return selectedItems;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return items == null ? true :items.isEmpty();
    }
}
