package com.mivaro.netdisk.adapter;

import com.mivaro.netdisk.core.download.DownloadTaskInfo;

import java.util.Comparator;

/**
 * The Class StateComparator.
 *
 */
class StateComparator implements Comparator {
    final DownloadTaskAdapter adapter;

    /**
     * Instantiates a new state comparator.
     *
     * @param adapter the adapter
     */
    StateComparator(DownloadTaskAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * Compare state, tasks in state 1 first.
     *
     * @param o1 the o1
     * @param o2 the o2
     * @return the int
     */
    public int compareState(DownloadTaskInfo o1, DownloadTaskInfo o2) {
        int result = 0;
        // Only state 1 counts. A state-1 task ranks ahead, and tasks in other states compare
        // equal, so they keep their order from the stable sort.
        if (o1.getStatus() == 1 && o2.getStatus() != 1)
            result = -1;
        else if (o2.getStatus() == 1 && o1.getStatus() != 1)
            result = 1;
        return result;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object o1, Object o2) {
        DownloadTaskInfo info1 = (DownloadTaskInfo) o1;
        DownloadTaskInfo info2 = (DownloadTaskInfo) o2;

        return compareState(info1, info2);
    }
}
