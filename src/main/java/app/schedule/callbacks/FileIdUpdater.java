package app.schedule.callbacks;

import com.lanrerix.student.classSchedule.ui.activitys.CourseRequirementsActivity;

import g.n.b.e.h_2;

public class FileIdUpdater extends h_2 {
    public final CourseRequirementsActivity activity;

    public FileIdUpdater(CourseRequirementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Passes the activity's course schedule id, converted to a string, to the voice popup as
        // its file id.
        CourseRequirementsActivity.getVoicePopup(activity).setFileId(String.valueOf(CourseRequirementsActivity.getCourseScheduleId2(activity)));
    }
}
