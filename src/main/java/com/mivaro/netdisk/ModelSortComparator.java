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
     * Newer modification times sort first. The directory flag does not change the result, because
     * both branches use the same test. Equal times give 1, so this never returns 0.
     */
    public int compareByModel(LocalFile lhs, LocalFile rhs) {
        int temp;
        if (lhs.directory == rhs.directory) {
            temp = lhs.getModified() > rhs.getModified() ? -1 : 1;
        } else {
            temp = lhs.getModified() > rhs.getModified() ? -1 : 1;
        }
        return temp;
    }

}
