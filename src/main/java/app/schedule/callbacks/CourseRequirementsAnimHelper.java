package app.schedule.callbacks;

import com.lanrerix.student.classSchedule.ui.activitys.CourseRequirementsActivity;

import g.n.b.b.b;
import g.n.b.b.f_2;
import g.n.b.d.c;

public class CourseRequirementsAnimHelper extends b {
    public final CourseRequirementsActivity activity;
    public f_2 fromTopAnim;
    public f_2 fromBottomAnim;

    public CourseRequirementsAnimHelper(CourseRequirementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        fromTopAnim.a();
    }

    @Override
    public void b() {
        fromBottomAnim.b();
    }


    /**
     * Must run before a() or b(), since both use animators that are only created here.
     */
    @Override
    public void d() {
        // Both animators are built from the same a_4 and differ only in direction.
        fromBottomAnim = new f_2(a_4, c.TranslateAlphaFromBottom);
        fromTopAnim = new f_2(a_4, c.TranslateAlphaFromTop);
    }

}
