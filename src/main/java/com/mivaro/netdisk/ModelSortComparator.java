package com.mivaro.netdisk;

import com.mivaro.netdisk.model.LocalFile;

import java.util.Comparator;

public class ModelSortComparator implements Comparator {

    private final SuningNetDiskFragment fragment;

    public ModelSortComparator(SuningNetDiskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByModel((LocalFile) lhs, (LocalFile) rhs);
    }

    /**
     * Folders sort before files. Items of the same kind sort by modification time, newest first;
     * equal times give 0.
     */
    public int compareByModel(LocalFile lhs, LocalFile rhs) {
        int temp;
        if (lhs.directory == rhs.directory) {
            temp = Long.compare(rhs.getModified(), lhs.getModified());
        } else {
            temp = lhs.directory ? -1 : 1;
        }
        return temp;
    }

}
