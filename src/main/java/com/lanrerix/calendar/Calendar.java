package com.lanrerix.calendar;

import java.util.Locale;

/**
 * One day: a Gregorian date (month 1-12) with an optional scheme mark (text and colour) that the
 * calendar draws on it. Lunar values are computed from the date when asked for.
 */
public class Calendar {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;
    private int leapMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getSchemeText() {
        return scheme;
    }

    public void setSchemeText(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Day of the week, 0 = Sunday to 6 = Saturday.
     */
    public int getWeek() {
        java.util.Calendar date = new java.util.GregorianCalendar(year, month - 1, day);
        return date.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * The same day in the Chinese lunar calendar: lunar year (numbered like the Gregorian year it
     * starts in), month and day; getLeapMonth() of the result is the month number if it is a leap
     * month. All zero before Android 7.0, which lacks the lunar calendar.
     */
    public Calendar getLunarCalendar() {
        return LunarUtils.toLunar(year, month, day);
    }

    /**
     * On a lunar date from getLunarCalendar: its month number if that month is a leap month, else 0.
     */
    public int getLeapMonth() {
        return leapMonth;
    }

    void setLeapMonth(int leapMonth) {
        this.leapMonth = leapMonth;
    }

    /**
     * A fixed-date Gregorian festival on this day, or "".
     */
    public String getGregorianFestival() {
        switch (month * 100 + day) {
            case 101:
                return "元旦";
            case 214:
                return "情人节";
            case 308:
                return "妇女节";
            case 312:
                return "植树节";
            case 501:
                return "劳动节";
            case 504:
                return "青年节";
            case 601:
                return "儿童节";
            case 701:
                return "建党节";
            case 801:
                return "建军节";
            case 910:
                return "教师节";
            case 1001:
                return "国庆节";
            case 1225:
                return "圣诞节";
            default:
                return "";
        }
    }

    /**
     * A traditional (lunar) festival on this day, or "".
     */
    public String getLunarFestival() {
        return LunarUtils.getLunarFestival(year, month, day);
    }

    /**
     * Solar terms are not computed; always "".
     */
    public String getSolarTerm() {
        return "";
    }

    /**
     * yyyyMMdd, e.g. "20240210"; also the key of a day in CalendarView.setSchemeDate.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
