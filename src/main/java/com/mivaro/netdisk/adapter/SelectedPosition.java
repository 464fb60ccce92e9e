/*
 * Identifies one child row of an InboxAdapter by group index and child index, tied to the adapter
 * that created it. Equality and hashing combine the adapter with both indices, so lookups such as
 * contains and remove in InboxAdapter match entries by value.
 */
package com.mivaro.netdisk.adapter;

public class SelectedPosition {
    private int groupIndex;
    private int childIndex;
    final InboxAdapter adapter;

    public SelectedPosition(InboxAdapter adapter, int groupIndex, int childIndex) {
        this.adapter = adapter;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    private InboxAdapter getAdapter() {
        return adapter;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SelectedPosition other = (SelectedPosition) obj;
        if (!getAdapter().equals(other.getAdapter()))
            return false;
        if (childIndex != other.childIndex)
            return false;
        if (groupIndex != other.groupIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds in the adapter hash, then the child index, then the group index with the usual
        // multiplier: result = 31*(31*(31 + adapterHash) + child) + group.
        result = prime * result + getAdapter().hashCode();
        result = prime * result + childIndex;
        result = prime * result + groupIndex;
        return result;
    }

}
