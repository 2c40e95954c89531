/*
 * Binds the six views ClassScheduleCardActivity declares with @BindView: the refresh layout,
 * calendar layout, calendar view, content layout, scroll switch and list. It looks up each id
 * under a root view and clears the fields on unbind.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrerix.calendar.CalendarLayout;
import com.lanrerix.calendar.CalendarView;
import com.lanrerix.common.v1.widget.calendar.CalendarLinearLayout;
import com.lanrerix.student.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ClassScheduleCardActivity_ViewBinding implements Unbinder {
  public ClassScheduleCardActivity target;

  @UiThread
  public ClassScheduleCardActivity_ViewBinding(ClassScheduleCardActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassScheduleCardActivity_ViewBinding(ClassScheduleCardActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; for refreshLayout the
    // found view must implement the RefreshLayout interface.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.r_calendar, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", CalendarView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", CalendarLinearLayout.class);
    target.mScrollSwitch = Utils.findRequiredViewAsType(source, R.id.scroll_switch, "field 'mScrollSwitch'", ImageView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassScheduleCardActivity target = this.target;
    // A second unbind throws, and the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so nothing may touch them through the
    // activity.
    target.refreshLayout = null;
    target.mCalendarLayout = null;
    target.mCalendar = null;
    target.ll_content = null;
    target.mScrollSwitch = null;
    target.rv_list = null;
  }
}
