package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for Hyphenate IM's DateUtils (com.hyphenate.util): the time labels of the chat screens.
 */
public final class DateUtils {
    /**
     * Messages closer together than this share one time label.
     */
    private static final long CLOSE_ENOUGH_MS = 30 * 1000;

    private DateUtils() {
    }

    /**
     * "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" earlier this year, "yyyy年M月d日 HH:mm"
     * before that.
     */
    public static String getTimestampString(Date date) {
        Calendar mThen = Calendar.getInstance();
        mThen.setTime(date);
        Calendar mNow = Calendar.getInstance();
        String mPattern;
        if (sameDay(mThen, mNow)) {
            mPattern = "HH:mm";
        } else {
            Calendar mYesterday = Calendar.getInstance();
            mYesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(mThen, mYesterday)) {
                mPattern = "昨天 HH:mm";
            } else if (mThen.get(Calendar.YEAR) == mNow.get(Calendar.YEAR)) {
                mPattern = "M月d日 HH:mm";
            } else {
                mPattern = "yyyy年M月d日 HH:mm";
            }
        }
        return new SimpleDateFormat(mPattern, Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_ENOUGH_MS;
    }

    /**
     * A duration in seconds as "mm:ss".
     */
    public static String toTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
