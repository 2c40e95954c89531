/*
 * Popup callback that, just before the popup shows, sets the activity's voice popup file id to the
 * activity's course schedule id converted to a string.
 */
package app.schedule.callbacks;

import com.lanrerix.student.classSchedule.ui.activitys.CourseRequirementsActivity;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class FileIdUpdater extends SimpleCallback {
    public final CourseRequirementsActivity activity;

    public FileIdUpdater(CourseRequirementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeShow() {
        activity.voicePopup.setFileId(String.valueOf(activity.courseScheduleId));
    }
}
