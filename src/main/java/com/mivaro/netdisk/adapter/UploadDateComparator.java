/*
 * Orders UploadItems newest first by parsing each getDate string with the pattern "yyyy-MM-dd
 * HH:mm:ss". When either string fails to parse, the stack trace is printed and the pair counts as
 * equal. Equal times also count as equal.
 */
package com.mivaro.netdisk.adapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import com.mivaro.netdisk.core.upload.UploadItem;

class UploadDateComparator implements Comparator<UploadItem> {
    final UploadTaskListAdapter adapter;

    UploadDateComparator(UploadTaskListAdapter adapter) {
        this.adapter = adapter;
    }

    public int compareByDate(UploadItem item1, UploadItem item2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = simpleDateFormat.parse(item1.getDate());
            Date date2 = simpleDateFormat.parse(item2.getDate());
            // A later date1 returns -1, so that item sorts before date2.
            if (date1.after(date2))
                return -1;
            else if (date1.before(date2))
                return 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int compare(UploadItem item1, UploadItem item2) {
        return compareByDate(item1, item2);
    }
}
