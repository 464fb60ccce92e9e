/*
 * Orders FileInfo items with folders first and, within each kind, by the pinyin of each name's
 * first character, ignoring case.
 */
package com.mivaro.netdisk;

import com.mivaro.netdisk.model.FileInfo;
import com.mivaro.netdisk.utils.tools.LogUtil;

import java.util.Comparator;

public class FileNameComparator implements Comparator {

    private final SuningNetDiskFragment fragment;

    public FileNameComparator(SuningNetDiskFragment suningNetDiskFragment) {
        this.fragment = suningNetDiskFragment;
    }

    public int compareByName(FileInfo lhs, FileInfo rhs) {
        int result;
        if (lhs.isFolder() == rhs.isFolder()) {
            // Builds a fresh PinyinHelper and logs both keys on every comparison. Only the first
            // character counts, so 文档 (wen) sorts after abc (a), and names sharing that character
            // compare equal.
            PinyinHelper pinyinHelper = new PinyinHelper(fragment);
            String lPinyin = pinyinHelper.getPinyinInitial(lhs.getFileName());
            String rPinyin = pinyinHelper.getPinyinInitial(rhs.getFileName());
            LogUtil.logInfo("FileNameComparator", "lPinyin rPinyin " + lPinyin
                    + " " + rPinyin);
            result = lPinyin.compareToIgnoreCase(rPinyin);

        } else if (lhs.isFolder()) {
            result = -1;
        } else {
            result = 1;
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByName((FileInfo) lhs, (FileInfo) rhs);

    }
}
