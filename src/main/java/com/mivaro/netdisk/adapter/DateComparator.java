package com.mivaro.netdisk.adapter;

import com.mivaro.netdisk.core.download.DownloadTaskInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * The Class DateComparator.
 *
 */
class DateComparator implements Comparator {
    final DownloadTaskAdapter adapter;

    /**
     * Instantiates a new date comparator.
     *
     * @param adapter the adapter
     */
    DateComparator(DownloadTaskAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Compare date, the later task first.
     *
     * @param o1 the o1
     * @param o2 the o2
     * @return the int
     */
    public int compareDate(DownloadTaskInfo o1, DownloadTaskInfo o2) {
        // Times (the creation time kept in errorMessage) must match "yyyy-MM-dd HH:mm:ss". A new
        // format object is built for each comparison.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            Date d1 = df.parse(o1.getErrorMessage());
            Date d2 = df.parse(o2.getErrorMessage());
            // The later time sorts first: on the same day, a task at 10:05 comes before one at
            // 09:30.
            if (d1.after(d2))
                return -1;
            else if (d1.before(d2))
                return 1;
        }
        catch (ParseException ex)
        {
            // A task whose time fails to parse sorts after every task whose time parses; two such
            // tasks compare equal, so they keep their relative order in the stable sort.
            ex.printStackTrace();
            boolean ok1 = parses(df, o1.getErrorMessage());
            boolean ok2 = parses(df, o2.getErrorMessage());
            if (ok1 != ok2)
                return ok1 ? -1 : 1;
        }
        return 0;
    }

    private static boolean parses(DateFormat df, String time) {
        try {
            df.parse(time);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object o1, Object o2) {
        DownloadTaskInfo info1 = (DownloadTaskInfo) o1;
        DownloadTaskInfo info2 = (DownloadTaskInfo) o2;

        return compareDate(info1, info2);
    }
}
