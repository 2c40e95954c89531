/*
 * Looks up the views of a CommentReportActivity's layout by resource id and stores each in the
 * matching public field of that activity, then clears those fields again on unbind. A binding is
 * built from the activity (and optionally a root view to search), fills thirty fields in its
 * constructor, and keeps a reference to the activity until unbind is called. The calls must come
 * in order: construct first, then unbind at most once, because a second unbind throws. Every field
 * set in the constructor is nulled in unbind, so when a view is added or removed both lists must
 * change together.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ornolfr.ratingview.RatingView;
import com.lanrerix.student.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CommentReportActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, and a null here is how a
   * repeated unbind is detected.
   */
  public CommentReportActivity target;

  @UiThread
  public CommentReportActivity_ViewBinding(CommentReportActivity target) {
    // Uses the window's decor view as the search root, so every id below must be reachable from
    // the whole window, not only from the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentReportActivity_ViewBinding(CommentReportActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field from the description string, when
    // the id is not found under source or the view found is not of the requested class. A layout
    // missing any of these ids therefore fails here rather than later with a NullPointerException.
    // tv_title is read from the middleMainView id, not from an id of its own name.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.middleMainView, "field 'tv_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_studentName = Utils.findRequiredViewAsType(source, R.id.tv_studentName, "field 'tv_studentName'", TextView.class);
    target.tv_times = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tv_times'", TextView.class);
    target.tv_practiceNum = Utils.findRequiredViewAsType(source, R.id.tv_practiceNum, "field 'tv_practiceNum'", TextView.class);
    target.tv_weekPracticeNum = Utils.findRequiredViewAsType(source, R.id.tv_weekPracticeNum, "field 'tv_weekPracticeNum'", TextView.class);
    target.tv_practiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_practiceDuration, "field 'tv_practiceDuration'", TextView.class);
    target.iv_shareScore = Utils.findRequiredViewAsType(source, R.id.iv_shareScore, "field 'iv_shareScore'", ImageView.class);
    target.rv_classPerformance = Utils.findRequiredViewAsType(source, R.id.rv_classPerformance, "field 'rv_classPerformance'", RecyclerView.class);
    // The rb_ fields are typed as RatingView, so the views behind these ids must be of that class
    // for the type check to pass.
    target.rb_noteAccuracy = Utils.findRequiredViewAsType(source, R.id.rb_noteAccuracy, "field 'rb_noteAccuracy'", RatingView.class);
    target.tv_noteAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_noteAccuracy, "field 'tv_noteAccuracy'", TextView.class);
    target.rb_rhythmAccuracy = Utils.findRequiredViewAsType(source, R.id.rb_rhythmAccuracy, "field 'rb_rhythmAccuracy'", RatingView.class);
    target.tv_rhythmAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_rhythmAccuracy, "field 'tv_rhythmAccuracy'", TextView.class);
    target.rb_coheren = Utils.findRequiredViewAsType(source, R.id.rb_coheren, "field 'rb_coheren'", RatingView.class);
    target.tv_coheren = Utils.findRequiredViewAsType(source, R.id.tv_coheren, "field 'tv_coheren'", TextView.class);
    target.rb_handShape = Utils.findRequiredViewAsType(source, R.id.rb_handShape, "field 'rb_handShape'", RatingView.class);
    target.tv_handShape = Utils.findRequiredViewAsType(source, R.id.tv_handShape, "field 'tv_handShape'", TextView.class);
    target.rv_scoreList = Utils.findRequiredViewAsType(source, R.id.rv_scoreList, "field 'rv_scoreList'", RecyclerView.class);
    target.tv_songName = Utils.findRequiredViewAsType(source, R.id.tv_songName, "field 'tv_songName'", TextView.class);
    target.rv_songImages = Utils.findRequiredViewAsType(source, R.id.rv_songImages, "field 'rv_songImages'", RecyclerView.class);
    target.rv_courseScreensho = Utils.findRequiredViewAsType(source, R.id.rv_courseScreensho, "field 'rv_courseScreensho'", RecyclerView.class);
    target.rl_voiceComment = Utils.findRequiredViewAsType(source, R.id.rl_voiceComment, "field 'rl_voiceComment'", RelativeLayout.class);
    target.tv_voiceComment = Utils.findRequiredViewAsType(source, R.id.tv_voiceComment, "field 'tv_voiceComment'", TextView.class);
    target.tv_harvestFlowersHint = Utils.findRequiredViewAsType(source, R.id.tv_harvestFlowersHint, "field 'tv_harvestFlowersHint'", TextView.class);
    target.rv_harvestFlowers = Utils.findRequiredViewAsType(source, R.id.rv_harvestFlowers, "field 'rv_harvestFlowers'", RecyclerView.class);
    target.iv_teacherHead = Utils.findRequiredViewAsType(source, R.id.iv_teacherHead, "field 'iv_teacherHead'", ImageView.class);
    target.tv_teacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacherName, "field 'tv_teacherName'", TextView.class);
    target.tv_commentTeacher = Utils.findRequiredViewAsType(source, R.id.tv_commentTeacher, "field 'tv_commentTeacher'", TextView.class);
    target.iv_voiceComment = Utils.findRequiredViewAsType(source, R.id.iv_voiceComment, "field 'iv_voiceComment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the nulling below still has an
    // activity to work on.
    CommentReportActivity target = this.target;
    // A null target means unbind already ran, and throwing makes a double unbind visible instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view hierarchy be released even while the activity
    // object is still referenced. After this point the activity's view fields are null and must
    // not be used.
    target.tv_title = null;
    target.refreshLayout = null;
    target.iv_head = null;
    target.tv_studentName = null;
    target.tv_times = null;
    target.tv_practiceNum = null;
    target.tv_weekPracticeNum = null;
    target.tv_practiceDuration = null;
    target.iv_shareScore = null;
    target.rv_classPerformance = null;
    target.rb_noteAccuracy = null;
    target.tv_noteAccuracy = null;
    target.rb_rhythmAccuracy = null;
    target.tv_rhythmAccuracy = null;
    target.rb_coheren = null;
    target.tv_coheren = null;
    target.rb_handShape = null;
    target.tv_handShape = null;
    target.rv_scoreList = null;
    target.tv_songName = null;
    target.rv_songImages = null;
    target.rv_courseScreensho = null;
    target.rl_voiceComment = null;
    target.tv_voiceComment = null;
    target.tv_harvestFlowersHint = null;
    target.rv_harvestFlowers = null;
    target.iv_teacherHead = null;
    target.tv_teacherName = null;
    target.tv_commentTeacher = null;
    target.iv_voiceComment = null;
  }
}
