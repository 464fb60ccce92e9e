package com.mivaro.netdisk.adapter;

import java.util.Comparator;

import com.mivaro.netdisk.core.upload.UploadItem;

class UploadStatusComparator implements Comparator<UploadItem> {
    final UploadTaskListAdapter adapter;

    UploadStatusComparator(UploadTaskListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A state-1 item sorts before an item in another state. Pairs where both or neither are in state 1 compare as
     * equal.
     */
    public int compareByStatus(UploadItem item1, UploadItem item2) {
        // tasks in state 1 are sorted to the front
        if (item1.getState() == 1 && item2.getState() == 1)
            return 0;
        if (item1.getState() == 1)
            return -1;
        else if (item2.getState() == 1)
            return 1;
        return 0;

    }

    @Override
    public int compare(UploadItem item1, UploadItem item2) {
        return compareByStatus(item1, item2);
    }
}
