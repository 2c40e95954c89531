package app.schedule.callbacks;

import com.lanrerix.student.classSchedule.ui.activitys.CourseRequirementsActivity;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

public class CourseRequirementsAnimHelper extends PopupAnimator {
    public final CourseRequirementsActivity activity;
    public TranslateAlphaAnimator fromTopAnim;
    public TranslateAlphaAnimator fromBottomAnim;

    public CourseRequirementsAnimHelper(CourseRequirementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void animateDismiss() {
        fromTopAnim.animateDismiss();
    }

    @Override
    public void animateShow() {
        fromBottomAnim.animateShow();
    }


    /**
     * Must run before animateDismiss() or animateShow(), since both use animators that are only created here.
     */
    @Override
    public void initAnimator() {
        // Both animators are built from the same targetView and differ only in direction.
        fromBottomAnim = new TranslateAlphaAnimator(targetView, PopupAnimation.TranslateAlphaFromBottom);
        fromTopAnim = new TranslateAlphaAnimator(targetView, PopupAnimation.TranslateAlphaFromTop);
    }

}
