/*
 * Butter Knife binding for ScoreSelectionActivity: it looks up the refresh layout and the list by
 * id, under the window's decor view by default, stores them in the activity's fields, and nulls
 * them on unbind.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lanrerix.student.R;

public class ScoreSelectionActivity_ViewBinding implements Unbinder {
  public ScoreSelectionActivity target;

  @UiThread
  public ScoreSelectionActivity_ViewBinding(ScoreSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreSelectionActivity_ViewBinding(ScoreSelectionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted field name goes into the message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_trackList = Utils.findRequiredViewAsType(source, R.id.rv_trackList, "field 'rv_trackList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreSelectionActivity target = this.target;
    // Clearing target makes a second unbind throw instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv_trackList = null;
  }
}
