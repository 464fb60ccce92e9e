/*
 * Orders FileInfo items with folders before files and, within each kind, by update time, newest
 * first.
 */
package com.mivaro.netdisk;

import com.mivaro.netdisk.model.FileInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class FileDateComparator implements Comparator {

    private final SuningNetDiskFragment fragment;

    public FileDateComparator(SuningNetDiskFragment suningNetDiskFragment) {
        this.fragment = suningNetDiskFragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDate((FileInfo) lhs, (FileInfo) rhs);

    }

    /**
     * Same kind: both times are parsed as yyyy-MM-dd HH:mm:ss. A later lhs returns -1 and an
     * earlier one returns 1, while equal or unparsable times give 0. Mixed kinds: a folder lhs
     * keeps -1 and a file lhs gives 1.
     */
    public int compareByDate(FileInfo lhs, FileInfo rhs) {
        int temp = -1;
        if (lhs.isFolder() == rhs.isFolder()) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            try {
                Date left = formatter.parse(lhs.getUpdateTime());
                Date right = formatter.parse(rhs.getUpdateTime());
                if (left.after(right)) {
                    return temp;
                }
                if (left.before(right)) {
                    return 1;
                }
                return 0;
            } catch (ParseException e) {
                return 0;
            }

        }
        // 类型不同时，文件夹排在前面
        if (!lhs.isFolder()) {
            temp = 1;
        }
        return temp;
    }

}
