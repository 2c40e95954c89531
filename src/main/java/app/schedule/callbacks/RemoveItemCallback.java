/*
 * Request observer for deleting one permission entry from the prepare-lessons list. On success it
 * removes that entry's row from the adapter, and it closes the bottom dialog when the request
 * finishes.
 */
package app.schedule.callbacks;

import com.lanrerix.student.classSchedule.model.entity.CourseScheduleDetailBean;
import com.lanrerix.student.classSchedule.ui.activitys.PrepareLessonsActivity;

import com.lanrerix.student.base.BaseBean;
import com.lanrerix.common.net.BaseObserver;
import app.dialog.BottomDialog;

public class RemoveItemCallback extends BaseObserver<BaseBean> {
    public final PrepareLessonsActivity.CourseAdapter adapter;
    public final CourseScheduleDetailBean.UserPerms perms;
    public final BottomDialog dialog;

    public RemoveItemCallback(PrepareLessonsActivity.CourseAdapter adapter, CourseScheduleDetailBean.UserPerms perms, BottomDialog dialog) {
        this.adapter = adapter;
        this.perms = perms;
        this.dialog = dialog;
    }

    @Override
    public void onFinish(boolean success) {
        // Dismisses whatever the outcome, so the dialog also closes when the request fails.
        dialog.dismiss();
    }

    @Override
    public void onSuccess(BaseBean result) {
        // The row is found by the perms object captured at construction, so it must still be in
        // the adapter.
        adapter.remove(adapter.getItemPosition(perms));
        dialog.dismiss();
    }
}
