/*
 * Draws a Sunday-first month grid, or a single week, under a header row, and keeps the state it
 * paints from: the shown month, the selected day, today, the week's Sunday in week mode and a map
 * of scheme marks. Touches go to a GestureDetector. Taps and long presses turn coordinates into a
 * day through dayAt, which reads the same visibleDays list onDraw paints, and flings call step.
 * Selection runs trySelect, then select, which notifies listeners. rowCount feeds measuring,
 * hit-testing and drawing, so every change of month or mode calls requestLayout as well as
 * invalidate.
 */
package com.lanrerix.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month grid (weeks start on Sunday) under a row of weekday names. A tap selects a day, a long
 * press reports it, a sideways fling moves to the next or previous month. In week mode (set by
 * CalendarLayout) only one week is shown and a fling moves by a week. Days from 1900 to 2099 are
 * in range.
 */
public class CalendarView extends View {
    /**
     * Range checks compare the year only, so every day from 1 January 1900 through 31 December
     * 2099 is in range; taps on the December 1899 days shown before January 1900 go to
     * onCalendarOutOfRange.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2099;
    /**
     * One character per column, index 0 for Sunday, matching Calendar.getWeek and the grid's
     * column order.
     */
    private static final String WEEK_LABELS = "日一二三四五六";
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int MUTED_COLOR = 0xFFBBBBBB;
    private static final int ACCENT_COLOR = 0xFFFF8A00;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final float density;
    /**
     * Sizes are fixed in dp: at density 3 the header is 96 px and each row 144 px, so six rows
     * measure 96 + 864 = 960 px plus padding.
     */
    private final float headerHeight;
    private final float rowHeight;
    /**
     * Read once from the device clock in the constructor; the field is final, so it keeps that
     * date for the life of the view.
     */
    private final Calendar today;
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private boolean weekMode;
    /**
     * The Sunday of the week shown in week mode.
     */
    private Calendar weekStart;
    /**
     * Keyed by yyyyMMdd strings; withScheme copies text and colour from here onto the Calendar
     * objects that are drawn or passed to listeners.
     */
    private Map<String, Calendar> schemes = new HashMap<>();
    private boolean selectOnMonthChange;
    private boolean preventLongPressedSelected;

    private OnCalendarSelectListener selectListener;
    private OnCalendarLongClickListener longClickListener;
    private OnMonthChangeListener monthChangeListener;
    private OnWeekChangeListener weekChangeListener;
    private OnViewChangeListener viewChangeListener;
    private OnCalendarInterceptListener interceptListener;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        void onLongClickOutOfRange(Calendar calendar);

        void onCalendarLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    /**
     * Decides which days cannot be selected; a tap on one is reported instead.
     */
    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        headerHeight = 32 * density;
        rowHeight = 48 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true claims the gesture; otherwise onTouchEvent falls back to super, which
            // may return false, and the later events the detector needs for taps and flings would
            // not arrive.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar calendar = dayAt(e.getX(), e.getY());
                if (calendar != null) {
                    onDayClick(calendar);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Calendar calendar = dayAt(e.getX(), e.getY());
                if (calendar != null) {
                    onDayLongClick(calendar);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling has negative velocityX and moves forward: in March a left fling
                // shows April and a right fling February.
                step(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        // Every tap counts on its own, also two quick taps on different days.
        gestureDetector.setOnDoubleTapListener(null);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * @param preventLongPressedSelected true: a long press only reports the day and does not select it
     */
    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener, boolean preventLongPressedSelected) {
        this.longClickListener = listener;
        this.preventLongPressedSelected = preventLongPressedSelected;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        this.weekChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.viewChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        this.interceptListener = listener;
    }

    /**
     * The selected day (today until another is selected), with its scheme if it has one.
     */
    public Calendar getSelectedCalendar() {
        // withScheme writes into the selected object itself and returns it, so the caller receives
        // the view's own selected instance.
        return withScheme(selected);
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    /**
     * Marks days: each key is a day's toString() (yyyyMMdd) and its value gives the scheme text and
     * colour drawn on that day.
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        // Copied, so later edits to the caller's map have no effect until the next call; a null
        // map throws NullPointerException from the HashMap constructor.
        schemes = new HashMap<>(schemeDates);
        invalidate();
    }

    /**
     * From now on, moving to another month selects a day in it: today if it is in that month,
     * else the first.
     */
    public void setDefaultMonthViewSelectDay() {
        selectOnMonthChange = true;
    }

    /**
     * Switches between the month grid and the single week of the selected day (or of the shown
     * month's first day); called by CalendarLayout.
     */
    void setWeekMode(boolean weekMode) {
        // Repeated calls with the same mode return here, so listeners hear only real switches.
        if (this.weekMode == weekMode) {
            return;
        }
        this.weekMode = weekMode;
        if (weekMode) {
            // Example: with Wednesday 13 March 2024 (getWeek 3) selected in March, weekStart
            // becomes Sunday 10 March; if the selection lies in another month, the shown month's
            // 1st is used.
            Calendar anchor = isShownMonth(selected) ? selected : day(shownYear, shownMonth, 1);
            weekStart = addDays(anchor, -anchor.getWeek());
        }
        // Needed because rowCount drops from 4 to 6 rows down to 1, which changes the measured
        // height.
        requestLayout();
        invalidate();
        if (viewChangeListener != null) {
            viewChangeListener.onViewChange(!weekMode);
        }
        if (weekMode && weekChangeListener != null) {
            weekChangeListener.onWeekChange(visibleDays());
        }
    }

    private void onDayClick(Calendar calendar) {
        if (isOutOfRange(calendar)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        trySelect(calendar);
    }

    private void onDayLongClick(Calendar calendar) {
        // Without a long-click listener a long press does nothing at all, not even selection.
        if (longClickListener == null) {
            return;
        }
        if (isOutOfRange(calendar)) {
            longClickListener.onLongClickOutOfRange(calendar);
            return;
        }
        // With the flag false, the day must pass trySelect; if the intercept listener refuses it,
        // no haptic feedback or long-click report follows.
        if (!preventLongPressedSelected && !trySelect(calendar)) {
            return;
        }
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        longClickListener.onCalendarLongClick(calendar);
    }

    /**
     * Selects the day unless the intercept listener refuses it; a day of another month first
     * brings that month into view.
     */
    private boolean trySelect(Calendar calendar) {
        // The intercept check comes first, so a refused day changes neither the shown month nor
        // the selection.
        if (interceptListener != null && interceptListener.onCalendarIntercept(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, true);
            return false;
        }
        // In month view, a muted neighbouring day switches to its month first, with selectDefault
        // false so no default day is selected ahead of the tapped one. In week mode the shown
        // month stays as it is.
        if (!weekMode && !isShownMonth(calendar)) {
            moveToMonth(calendar.getYear(), calendar.getMonth(), false);
        }
        select(calendar, true);
        return true;
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(withScheme(calendar), isClick);
        }
    }

    private void step(int direction) {
        if (!weekMode) {
            int month = shownMonth + direction;
            // Example: December 2024 forward gives month 13, so year 2025 and month 1; January
            // backward gives month 0, so the previous year and month 12.
            int year = shownYear + (month > 12 ? 1 : month < 1 ? -1 : 0);
            month = month > 12 ? 1 : month < 1 ? 12 : month;
            if (year >= MIN_YEAR && year <= MAX_YEAR) {
                moveToMonth(year, month, selectOnMonthChange);
            }
            return;
        }
        Calendar start = addDays(weekStart, 7 * direction);
        // Forward checks the new Sunday, backward the new Saturday, the day next to the old week.
        // From the week of Sunday 27 December 2099, forward is refused because the next Sunday is
        // 3 January 2100.
        if (isOutOfRange(direction > 0 ? start : addDays(start, 6))) {
            return;
        }
        weekStart = start;
        invalidate();
        // The week belongs to the month of its Wednesday.
        Calendar middle = addDays(start, 3);
        // Example: the week from Sunday 31 March to Saturday 6 April 2024 has Wednesday 3 April,
        // so the shown month becomes April without selecting anything.
        if (!isShownMonth(middle)) {
            moveToMonth(middle.getYear(), middle.getMonth(), false);
        }
        if (weekChangeListener != null) {
            weekChangeListener.onWeekChange(visibleDays());
        }
    }

    /**
     * Sets the month first, then layout and redraw, then the month listener, then the optional
     * default selection, so the listeners already see the new month.
     */
    private void moveToMonth(int year, int month, boolean selectDefault) {
        shownYear = year;
        shownMonth = month;
        requestLayout();
        invalidate();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        if (selectDefault) {
            select(isShownMonth(today) ? today : day(year, month, 1), false);
        }
    }

    private boolean isShownMonth(Calendar calendar) {
        return calendar.getYear() == shownYear && calendar.getMonth() == shownMonth;
    }

    private static boolean isOutOfRange(Calendar calendar) {
        return calendar.getYear() < MIN_YEAR || calendar.getYear() > MAX_YEAR;
    }

    /**
     * Calendar does not override equals, so days are compared field by field.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.getYear() == b.getYear() && a.getMonth() == b.getMonth() && a.getDay() == b.getDay();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /**
     * Relies on GregorianCalendar's lenient add to roll over months and years: 1 March 2024 minus
     * 5 days is 25 February 2024 because of the leap day. Returns a new object without a scheme.
     */
    private static Calendar addDays(Calendar calendar, int days) {
        java.util.Calendar date = new java.util.GregorianCalendar(
                calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        date.add(java.util.Calendar.DAY_OF_MONTH, days);
        return day(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                date.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private Calendar withScheme(Calendar calendar) {
        Calendar scheme = schemes.get(calendar.toString());
        // Days without a mark get null and 0, which clears any mark left on a reused object by an
        // earlier setSchemeDate.
        calendar.setSchemeText(scheme != null ? scheme.getSchemeText() : null);
        calendar.setSchemeColor(scheme != null ? scheme.getSchemeColor() : 0);
        return calendar;
    }

    private int rowCount() {
        if (weekMode) {
            return 1;
        }
        Calendar first = day(shownYear, shownMonth, 1);
        int daysInMonth = new java.util.GregorianCalendar(shownYear, shownMonth - 1, 1)
                .getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        // Leading blank cells plus days, rounded up to whole weeks: March 2024 starts on Friday
        // (5), so (5 + 31 + 6) / 7 = 6 rows; February 2015 starts on Sunday, so (0 + 28 + 6) / 7 =
        // 4.
        return (first.getWeek() + daysInMonth + 6) / 7;
    }

    /**
     * The days on screen, row by row, including the neighbouring months' days in the first and
     * last rows.
     */
    private List<Calendar> visibleDays() {
        Calendar first;
        if (weekMode) {
            first = weekStart;
        } else {
            Calendar firstOfMonth = day(shownYear, shownMonth, 1);
            // Back up to the Sunday on or before the 1st: 1 March 2024 (Friday) minus 5 days is 25
            // February.
            first = addDays(firstOfMonth, -firstOfMonth.getWeek());
        }
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < rowCount() * 7; i++) {
            days.add(withScheme(addDays(first, i)));
        }
        return days;
    }

    private Calendar dayAt(float x, float y) {
        float top = getPaddingTop() + headerHeight;
        float columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        if (y < top || columnWidth <= 0) {
            return null;
        }
        // Example at density 2 with no padding: header 64 px, rows 96 px. A tap at y 200 gives row
        // 1, and at x 350 on a 700 px view it gives column 3, so index 10.
        int row = (int) ((y - top) / rowHeight);
        int column = (int) ((x - getPaddingLeft()) / columnWidth);
        if (row >= rowCount() || column < 0 || column > 6) {
            return null;
        }
        return visibleDays().get(row * 7 + column);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows rowCount, so it changes with the month and with week mode; resolveSize
        // caps it under an AT_MOST spec and replaces it under EXACTLY.
        int height = (int) Math.ceil(headerHeight + rowCount() * rowHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        float top = getPaddingTop();

        paint.setTextSize(12 * density);
        paint.setColor(MUTED_COLOR);
        for (int column = 0; column < 7; column++) {
            drawCentered(canvas, String.valueOf(WEEK_LABELS.charAt(column)),
                    left + (column + 0.5f) * columnWidth, top + headerHeight / 2f);
        }

        // Half the smaller cell side less 4 dp: 100 px columns and 96 px rows at density 2 give 48
        // - 8 = 40 px.
        float radius = Math.min(columnWidth, rowHeight) / 2f - 4 * density;
        List<Calendar> days = visibleDays();
        for (int i = 0; i < days.size(); i++) {
            Calendar calendar = days.get(i);
            float cx = left + (i % 7 + 0.5f) * columnWidth;
            float cy = top + headerHeight + (i / 7 + 0.5f) * rowHeight;
            boolean isSelected = isSameDay(calendar, selected);
            boolean hasScheme = calendar.getSchemeText() != null;
            if (isSelected) {
                paint.setColor(ACCENT_COLOR);
                canvas.drawCircle(cx, cy, radius, paint);
            } else if (hasScheme) {
                paint.setColor(calendar.getSchemeColor());
                canvas.drawCircle(cx, cy, radius, paint);
            }
            int textColor;
            if (isSelected) {
                textColor = 0xFFFFFFFF;
            } else if (!weekMode && !isShownMonth(calendar)) {
                textColor = MUTED_COLOR;
            } else if (isSameDay(calendar, today)) {
                textColor = ACCENT_COLOR;
            } else {
                textColor = TEXT_COLOR;
            }
            paint.setColor(textColor);
            paint.setTextSize(15 * density);
            drawCentered(canvas, String.valueOf(calendar.getDay()), cx, hasScheme ? cy - 5 * density : cy);
            if (hasScheme) {
                paint.setTextSize(9 * density);
                drawCentered(canvas, calendar.getSchemeText(), cx, cy + 10 * density);
            }
        }
    }

    private void drawCentered(Canvas canvas, String text, float cx, float cy) {
        // ascent is negative and descent positive, so half their sum is the offset from the
        // baseline to the text's middle; ascent -28 and descent 8 put the baseline at cy + 10.
        canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
