package com.selnetix.zdxm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text conversions.
 */
public class TimeUtil {

    /**
     * The time pickers' output form (PopUtils.showPickTimeFou).
     */
    private static final String PICKER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Rewrites a picker time ("yyyy-MM-dd HH:mm:ss") in pattern, e.g. "2020-02-18 09:30:00" with
     * "yyyy/MM/dd" gives "2020/02/18". Text in another form is returned as it is.
     */
    public static String getTime(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(parse(date, PICKER_PATTERN));
        } catch (ParseException e) {
            return date;
        }
    }

    public static Date parse(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date);
    }
}
