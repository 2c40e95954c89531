/*
 * Tells CalendarLayout whether this content sits at its top by searching the view tree beneath it,
 * this view included, for any view that can still scroll up. If none can, including when the
 * layout is empty, it reports being at the top.
 */
package com.lanrerix.common.v1.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrerix.calendar.CalendarLayout;

/**
 * The content below the calendar in a CalendarLayout: at the top when nothing inside it can
 * scroll further up.
 */
public class CalendarLinearLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {

    public CalendarLinearLayout(Context context) {
        super(context);
    }

    public CalendarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isScrollToTop() {
        return !canAnyScrollUp(this);
    }

    /**
     * Searches depth first and stops at the first view that can scroll up. canScrollVertically(-1)
     * is true when content lies above the visible part.
     */
    private static boolean canAnyScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canAnyScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
