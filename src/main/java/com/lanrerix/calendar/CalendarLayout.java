package com.lanrerix.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout holding a CalendarView and, below it, a content view. Expanded, the calendar
 * shows the whole month; shrunk, one week. Dragging the content up shrinks the calendar;
 * dragging it down expands it again once the content is scrolled to its top.
 */
public class CalendarLayout extends LinearLayout {
    private final int touchSlop;
    private CalendarView calendarView;
    private View contentView;
    private boolean expand = true;
    private float downX;
    private float downY;
    private boolean dragTaken;

    /**
     * A content view that can tell whether it is scrolled to its top.
     */
    public interface CalendarScrollView {
        boolean isScrollToTop();
    }

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (findCalendarView(child) != null) {
                calendarView = findCalendarView(child);
                contentView = i + 1 < getChildCount() ? getChildAt(i + 1) : null;
                break;
            }
        }
    }

    private static CalendarView findCalendarView(View view) {
        if (view instanceof CalendarView) {
            return (CalendarView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CalendarView found = findCalendarView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Shows the whole month; false if it already did.
     */
    public boolean expand() {
        if (expand || calendarView == null) {
            return false;
        }
        expand = true;
        calendarView.setWeekMode(false);
        return true;
    }

    /**
     * Shows only one week; false if it already did.
     */
    public boolean shrink() {
        if (!expand || calendarView == null) {
            return false;
        }
        expand = false;
        calendarView.setWeekMode(true);
        return true;
    }

    private boolean isContentAtTop() {
        if (contentView instanceof CalendarScrollView) {
            return ((CalendarScrollView) contentView).isScrollToTop();
        }
        return !contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (contentView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragTaken = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                boolean vertical = Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX);
                if (!vertical || downY < contentView.getTop()) {
                    break;
                }
                if (dy < 0 && expand) {
                    shrink();
                    dragTaken = true;
                } else if (dy > 0 && !expand && isContentAtTop()) {
                    expand();
                    dragTaken = true;
                }
                break;
            default:
                break;
        }
        return dragTaken;
    }

    /**
     * Takes the rest of a drag that shrank or expanded the calendar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return dragTaken;
    }
}
