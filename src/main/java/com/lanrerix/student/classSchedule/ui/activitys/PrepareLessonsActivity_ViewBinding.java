/*
 * Connects the lesson-preparation screen's view fields to the views in its layout, and later
 * releases them. The constructor looks up each view by resource id under a root view, checks its
 * type and stores it in the matching field of the activity. unbind sets each of those same fields
 * back to null. The two calls form a pair: one binding per activity instance, released at most
 * once.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lanrerix.student.R;

public class PrepareLessonsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while its views are bound. unbind sets it to null, and that null marks
     * the binding as released.
     */
    public PrepareLessonsActivity target;

    @UiThread
    public PrepareLessonsActivity_ViewBinding(PrepareLessonsActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the required lookups below will fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrepareLessonsActivity_ViewBinding(PrepareLessonsActivity target, View source) {
        // Stored before any lookup so that unbind can later find the activity whose fields it must
        // clear.
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is absent
        // under source or the view is not of the given class. A layout change that drops or
        // retypes one of these views therefore stops binding here instead of leaving a null field.
        // The title field is bound to the view with id middleMainView, not an id that shares its
        // name.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.middleMainView, "field 'tv_title'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tv_courseName = Utils.findRequiredViewAsType(source, R.id.tv_courseName, "field 'tv_courseName'", TextView.class);
        target.tv_times = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tv_times'", TextView.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
        target.tv_teacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacherName, "field 'tv_teacherName'", TextView.class);
        target.tv_enter = Utils.findRequiredViewAsType(source, R.id.tv_enter, "field 'tv_enter'", TextView.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.tv_addCourseScore = Utils.findRequiredViewAsType(source, R.id.tv_addCourseScore, "field 'tv_addCourseScore'", TextView.class);
        // The student group binds one more view than the other two: an extra edit text beside its
        // requirement texts.
        target.rl_teacherMainVoiceRequirement = Utils.findRequiredViewAsType(source, R.id.rl_teacherMainVoiceRequirement, "field 'rl_teacherMainVoiceRequirement'", RelativeLayout.class);
        target.tv_teacherMainRequirement = Utils.findRequiredViewAsType(source, R.id.tv_teacherMainRequirement, "field 'tv_teacherMainRequirement'", TextView.class);
        target.tv_teacherMainVoiceRequired = Utils.findRequiredViewAsType(source, R.id.tv_teacherMainVoiceRequired, "field 'tv_teacherMainVoiceRequired'", TextView.class);
        target.rl_studentVoiceRequirement = Utils.findRequiredViewAsType(source, R.id.rl_studentVoiceRequirement, "field 'rl_studentVoiceRequirement'", RelativeLayout.class);
        target.tv_studentRequirement = Utils.findRequiredViewAsType(source, R.id.tv_studentRequirement, "field 'tv_studentRequirement'", TextView.class);
        target.tv_studentVoiceRequired = Utils.findRequiredViewAsType(source, R.id.tv_studentVoiceRequired, "field 'tv_studentVoiceRequired'", TextView.class);
        target.tv_studentRequiredEdit = Utils.findRequiredViewAsType(source, R.id.tv_studentRequiredEdit, "field 'tv_studentRequiredEdit'", TextView.class);
        target.rl_assistantVoiceRequirement = Utils.findRequiredViewAsType(source, R.id.rl_assistantVoiceRequirement, "field 'rl_assistantVoiceRequirement'", RelativeLayout.class);
        target.tv_assistantRequirement = Utils.findRequiredViewAsType(source, R.id.tv_assistantRequirement, "field 'tv_assistantRequirement'", TextView.class);
        target.tv_assistantVoiceRequirement = Utils.findRequiredViewAsType(source, R.id.tv_assistantVoiceRequirement, "field 'tv_assistantVoiceRequirement'", TextView.class);
        target.iv_teacherMainVoiceRequired = Utils.findRequiredViewAsType(source, R.id.iv_teacherMainVoiceRequired, "field 'iv_teacherMainVoiceRequired'", ImageView.class);
        target.iv_studentVoiceRequired = Utils.findRequiredViewAsType(source, R.id.iv_studentVoiceRequired, "field 'iv_studentVoiceRequired'", ImageView.class);
        target.iv_assistantVoiceRequirement = Utils.findRequiredViewAsType(source, R.id.iv_assistantVoiceRequirement, "field 'iv_assistantVoiceRequirement'", ImageView.class);

        // Bound like the rest. Any field added here needs a matching null assignment in unbind, or
        // the activity keeps a reference to that view after release.
        target.tv_switchTeacher = Utils.findRequiredViewAsType(source, R.id.tv_switchTeacher, "field 'tv_switchTeacher'", TextView.class);
        target.tv_cancelCourse = Utils.findRequiredViewAsType(source, R.id.tv_cancelCourse, "field 'tv_cancelCourse'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        PrepareLessonsActivity target = this.target;
        // A second call finds target already null and throws, so each binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the check above fails on any later call. The activity is
        // still held in the local variable for the clearing below.
        this.target = null;

        // Nulling the fields drops the activity's references to its views, so code that runs after
        // unbind must not touch them.
        target.tv_title = null;
        target.refreshLayout = null;
        target.tv_courseName = null;
        target.tv_times = null;
        target.iv_head = null;
        target.tv_teacherName = null;
        target.tv_enter = null;
        target.rv_list = null;
        target.tv_addCourseScore = null;
        target.rl_teacherMainVoiceRequirement = null;
        target.tv_teacherMainRequirement = null;
        target.tv_teacherMainVoiceRequired = null;
        target.rl_studentVoiceRequirement = null;
        target.tv_studentRequirement = null;
        target.tv_studentVoiceRequired = null;
        target.tv_studentRequiredEdit = null;
        target.rl_assistantVoiceRequirement = null;
        target.tv_assistantRequirement = null;
        target.tv_assistantVoiceRequirement = null;
        target.iv_teacherMainVoiceRequired = null;
        target.iv_studentVoiceRequired = null;
        target.iv_assistantVoiceRequirement = null;
        target.tv_switchTeacher = null;
        target.tv_cancelCourse = null;
    }
}
