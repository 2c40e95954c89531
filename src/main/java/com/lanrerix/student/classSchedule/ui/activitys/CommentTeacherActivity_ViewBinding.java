/*
 * Finds the thirteen views CommentTeacherActivity uses, by resource id, and stores each in that
 * activity's public field; unbind clears them again. The constructor searches from the given root,
 * or from the window's decor view when none is given. Unbind may run only once, since it nulls the
 * stored activity and throws on a second call. Every field set in the constructor is nulled in
 * unbind, so both lists must change together.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ornolfr.ratingview.RatingView;
import com.lanrerix.student.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CommentTeacherActivity_ViewBinding implements Unbinder {
  public CommentTeacherActivity target;

  @UiThread
  public CommentTeacherActivity_ViewBinding(CommentTeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentTeacherActivity_ViewBinding(CommentTeacherActivity target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, raises IllegalStateException naming the field;
    // tv_title is taken from the middleMainView id.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.middleMainView, "field 'tv_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_teacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacherName, "field 'tv_teacherName'", TextView.class);
    target.tv_times = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tv_times'", TextView.class);
    target.rb_satisfaction = Utils.findRequiredViewAsType(source, R.id.rb_satisfaction, "field 'rb_satisfaction'", RatingView.class);
    target.tv_satisfaction = Utils.findRequiredViewAsType(source, R.id.tv_satisfaction, "field 'tv_satisfaction'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.et_commitInput = Utils.findRequiredViewAsType(source, R.id.et_commitInput, "field 'et_commitInput'", EditText.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    // This id is resolved from the common module's R class rather than this module's.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.lanrerix.common.R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A plain View is wanted, so the untyped lookup is used; it still throws if the id is absent.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentTeacherActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.refreshLayout = null;
    target.iv_head = null;
    target.tv_teacherName = null;
    target.tv_times = null;
    target.rb_satisfaction = null;
    target.tv_satisfaction = null;
    target.rv_list = null;
    target.et_commitInput = null;
    target.tv_submit = null;
    target.tvTitle1 = null;
    target.tvTitle = null;
    target.vLine = null;
  }
}
