/*
 * Formats dates as month-day-hour text through a static method; the constructors only store an
 * optional Context.
 */
package com.talvino.consumer.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    private Context mContext;

    private static SimpleDateFormat mFormat;

    public DateUtil() {
    }

    public DateUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 将时间格式化为"MM月dd日HH时"
     *
     * @param date 时间对象
     * @return 格式化后的字符串
     */
    public static String dateToStr(Date date) {
        // Each call builds a new formatter with the default locale and time zone, assigning it to
        // the static field before formatting.
        mFormat = new SimpleDateFormat("MM月dd日HH时");
        return mFormat.format(date);
    }
}
