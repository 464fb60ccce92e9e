package com.mivaro.netdisk.adapter;

import java.util.Comparator;

/**
 * Orders positions from the last one to the first, so that removing them in
 * order does not shift the indices of the ones still to be removed.
 */
public class PositionComparator implements Comparator<SelectedPosition> {
    final InboxAdapter adapter;

    public PositionComparator(InboxAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Sorts by group index descending, then by child index descending within a group. For example,
     * (0,1), (1,0), (1,2) sort as (1,2), (1,0), (0,1).
     */
    public int comparePositions(SelectedPosition o1, SelectedPosition o2) {
        if (o1.getGroupIndex() == o2.getGroupIndex()) {
            if (o1.getChildIndex() <= o2.getChildIndex()) {
                return 1;
            } else {
                return -(1);
            }
        }

        if (o1.getGroupIndex() <= o2.getGroupIndex()) {
            return 1;
        } else {
            return -(1);
        }
    }

    @Override
    public int compare(SelectedPosition o1, SelectedPosition o2) {
        return comparePositions(o1, o2);
    }

}
