package com.caldetec.utils;

import com.caldetec.data.GameData;

import java.util.Calendar;

/**
 * Local wall-clock time and days, for the daily quests.
 */
public class CalendarUtils {
    /**
     * Every call below changes this one Calendar, so calls must come from one thread.
     */
    private static Calendar calendar;

    /**
     * Takes the device's time zone; call it before the other methods.
     */
    public static void init() {
        // The time zone is fixed here. Before this call the other methods throw a
        // NullPointerException.
        calendar = Calendar.getInstance();
    }

    public static long getTimeInMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Today as yyyymmdd, e.g. 20240131.
     */
    public static int getToday() {
        calendar.setTimeInMillis(getTimeInMillis());
        // MONTH counts from 0. 31 January 2024 gives 2024*10000 + 1*100 + 31 = 20240131.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when today differs from the day last stored, which includes a first run (none stored).
     */
    public static boolean isNewDay() {
        return getToday() != GameData.getInstance().getToday();
    }

    /**
     * Time until the next local midnight, e.g. "05:12:09".
     */
    public static String getTodayLeftTimeInFormatString() {
        long now = getTimeInMillis();
        calendar.setTimeInMillis(now);
        // Rolls over months and years: 31 January becomes 1 February.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Whole seconds, rounded down. 18729000 ms gives 18729 s, shown as 05:12:09.
        return StringUtils.timeToString((int) ((calendar.getTimeInMillis() - now) / 1000));
    }
}
