package com.lanrerix.calendar;

import android.icu.util.ChineseCalendar;
import android.os.Build;

/**
 * Chinese lunar calendar values, from the platform's ChineseCalendar (Android 7.0 and later).
 */
public final class LunarUtils {
    private static final String TRUNKS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    /**
     * ChineseCalendar's extended year minus this is the Gregorian year in which the lunar year
     * starts.
     */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    private LunarUtils() {
    }

    /**
     * The sexagenary (trunk-branch) name of a lunar year, e.g. 1984 → 甲子, 2024 → 甲辰.
     */
    public static String getGanzhiYear(int year) {
        int index = year - 4;
        return "" + TRUNKS.charAt((index % 10 + 10) % 10) + BRANCHES.charAt((index % 12 + 12) % 12);
    }

    static Calendar toLunar(int year, int month, int day) {
        Calendar lunar = new Calendar();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return lunar;
        }
        java.util.Calendar date = new java.util.GregorianCalendar(year, month - 1, day, 12, 0);
        ChineseCalendar chinese = new ChineseCalendar(date.getTime());
        lunar.setYear(chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET);
        lunar.setMonth(chinese.get(ChineseCalendar.MONTH) + 1);
        lunar.setDay(chinese.get(ChineseCalendar.DAY_OF_MONTH));
        if (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
            lunar.setLeapMonth(lunar.getMonth());
        }
        return lunar;
    }

    static String getLunarFestival(int year, int month, int day) {
        Calendar lunar = toLunar(year, month, day);
        if (lunar.getYear() == 0 || lunar.getLeapMonth() != 0) {
            return "";
        }
        switch (lunar.getMonth() * 100 + lunar.getDay()) {
            case 101:
                return "春节";
            case 115:
                return "元宵节";
            case 505:
                return "端午节";
            case 707:
                return "七夕";
            case 815:
                return "中秋节";
            case 909:
                return "重阳节";
            case 1208:
                return "腊八节";
            default:
                break;
        }
        // The last day of the lunar year is the day before the next one's first day.
        java.util.Calendar next = new java.util.GregorianCalendar(year, month - 1, day);
        next.add(java.util.Calendar.DAY_OF_MONTH, 1);
        Calendar nextLunar = toLunar(next.get(java.util.Calendar.YEAR),
                next.get(java.util.Calendar.MONTH) + 1, next.get(java.util.Calendar.DAY_OF_MONTH));
        if (nextLunar.getMonth() == 1 && nextLunar.getDay() == 1 && nextLunar.getLeapMonth() == 0) {
            return "除夕";
        }
        return "";
    }
}
