/*
 * Connects the activity's view fields to views in its layout and clears them again. Each
 * constructor looks up every field's view by id within a source view, and the one-argument form
 * uses the window's decor view. The quoted field name is passed to each lookup for use in its
 * error message. unbind clears the target reference and nulls every field, and a second call
 * throws IllegalStateException.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrerix.common.v1.widget.bubbleSeekBar.BubbleSeekBar;
import com.lanrerix.student.R;

public class CourseRequirementsActivity_ViewBinding implements Unbinder {
  public CourseRequirementsActivity target;

  @UiThread
  public CourseRequirementsActivity_ViewBinding(CourseRequirementsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseRequirementsActivity_ViewBinding(CourseRequirementsActivity target, View source) {
    this.target = target;
    // Lookups run in field order, and each one casts to the field's declared view type.
    target.et_courseRequired = Utils.findRequiredViewAsType(source, R.id.et_courseRequired, "field 'et_courseRequired'", EditText.class);
    target.tv_startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tv_startTime'", TextView.class);
    target.bsb_voiceComment = Utils.findRequiredViewAsType(source, R.id.bsb_voiceComment, "field 'bsb_voiceComment'", BubbleSeekBar.class);
    target.tv_endTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tv_endTime'", TextView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.tv_sumbitComment = Utils.findRequiredViewAsType(source, R.id.tv_sumbitComment, "field 'tv_sumbitComment'", TextView.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tvPlay'", TextView.class);
    target.tvPause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'tvPause'", TextView.class);
    target.tvRevoke = Utils.findRequiredViewAsType(source, R.id.tv_revoke, "field 'tvRevoke'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseRequirementsActivity target = this.target;
    // The target field doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_courseRequired = null;
    target.tv_startTime = null;
    target.bsb_voiceComment = null;
    target.tv_endTime = null;
    target.tv_start = null;
    target.tv_sumbitComment = null;
    target.tvPlay = null;
    target.tvPause = null;
    target.tvRevoke = null;
  }
}
