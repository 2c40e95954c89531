/*
 * Shows the lesson-preparation screen for one scheduled course: initView reads the course passed
 * in the launch bundle, and each refresh posts its id to the server, stores the reply in
 * detailData and binds it into the header, the score list and three requirement rows. The header
 * and the visibility of the action buttons come from the launch bean. The requirement texts,
 * recordings and score list come from detailData. The three recording rows share one VoicePlayer
 * singleton and one ValueAnimator, and each requirement bean's play flag marks the recording that
 * is running, so that only one plays at a time. Score rows open a detail screen or remove the
 * entry, and the cancel button asks for confirmation, cancels the course on the server and closes
 * the screen.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.lanrerix.common.v1.base.BaseActivity;
import com.lanrerix.student.R;
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleBean;
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleDetailBean;
import com.lanrerix.student.classroom.one2one.ClassroomActivity;
import com.lanrerix.student.main.home.entity.TodayCourseBean;

import com.lanrerix.common.v1.enums.ScoreType;
import com.lanrerix.common.v1.eventbus.Event;
import com.lanrerix.common.v1.eventbus.EventBusUtils;
import com.lanrerix.common.v1.image.loader.ImageLoader;
import com.lanrerix.student.base.BaseBean;
import app.prefs.JsonRequestBody;
import com.lanrerix.common.ext.rx.scheduler.RxTransformers;
import com.lanrerix.common.net.BaseObserver;
import com.lanrerix.common.v1.utils.DensityUtils;
import com.lanrerix.common.v1.utils.DividerItemDecorationFactory;
import com.lanrerix.common.v1.utils.VoicePlayer;
import app.dialog.BottomDialog;
import com.lanrerix.common.utils.ResUtils;
import com.lanrerix.student.data.api.ApiClient;
import app.schedule.callbacks.RemoveItemCallback;
import app.constants.UserSession;
import com.gyf.immersionbar.ImmersionBar;
import tv.danmaku.ijk.media.player.IMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 备课本
 */
public class PrepareLessonsActivity extends BaseActivity {
    @BindView(R.id.middleMainView)
    public TextView tv_title;
    /**
     * Id of the shown course, copied from courseScheduleBean in initView. It is sent in the detail
     * request and passed to the catalog, score upload and requirement screens.
     */
    public Long courseScheduleId;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    /**
     * Holds the score entries from the last detail reply. It is created in initView, so
     * initListener needs initView to have run first.
     */
    public CourseAdapter courseAdapter;
    /**
     * Course bean from the launch bundle. It supplies the header fields, the id sent by the cancel
     * request and the payload built by buildTodayCourse.
     */
    public CourseScheduleBean.DataBean courseScheduleBean;
    //主课老师
    @BindView(R.id.tv_teacherMainRequirement)
    public TextView tv_teacherMainRequirement;
    //学生需求
    @BindView(R.id.tv_studentRequirement)
    public TextView tv_studentRequirement;
    //助教要求
    @BindView(R.id.tv_assistantRequirement)
    public TextView tv_assistantRequirement;
    @BindView(R.id.rl_teacherMainVoiceRequirement)
    public RelativeLayout rl_teacherMainVoiceRequirement;
    @BindView(R.id.tv_teacherMainVoiceRequired)
    public TextView tv_teacherMainVoiceRequired;
    @BindView(R.id.iv_teacherMainVoiceRequired)
    public ImageView iv_teacherMainVoiceRequired;
    @BindView(R.id.rl_studentVoiceRequirement)
    public RelativeLayout rl_studentVoiceRequirement;
    @BindView(R.id.tv_studentVoiceRequired)
    public TextView tv_studentVoiceRequired;
    @BindView(R.id.iv_studentVoiceRequired)
    public ImageView iv_studentVoiceRequired;
    @BindView(R.id.rl_assistantVoiceRequirement)
    public RelativeLayout rl_assistantVoiceRequirement;
    @BindView(R.id.tv_assistantVoiceRequirement)
    public TextView tv_assistantVoiceRequirement;
    @BindView(R.id.iv_assistantVoiceRequirement)
    public ImageView iv_assistantVoiceRequirement;
    @BindView(R.id.tv_addCourseScore)
    public TextView tv_addCourseScore;
    @BindView(R.id.tv_studentRequiredEdit)
    public TextView tv_studentRequiredEdit;
    @BindView(R.id.iv_head)
    public ImageView iv_head;
    @BindView(R.id.tv_times)
    public TextView tv_times;
    @BindView(R.id.tv_courseName)
    public TextView tv_courseName;
    @BindView(R.id.tv_teacherName)
    public TextView tv_teacherName;
    @BindView(R.id.tv_switchTeacher)
    public TextView tv_switchTeacher;
    @BindView(R.id.tv_cancelCourse)
    public TextView tv_cancelCourse;
    @BindView(R.id.tv_enter)
    public TextView tv_enter;

    /**
     * Wave frames cycled by startVoiceAnimation. The last frame is also the resting icon that
     * resetVoiceIcons restores.
     */
    public int[] waveImages = {R.drawable.ic_voice_sound_wave_1, R.drawable.ic_voice_sound_wave_2, R.drawable.ic_voice_sound_wave_3};
    /**
     * One animator shared by all three recording rows, yielding the values 0 to 3, so only one
     * row's icon is meant to animate at a time.
     */
    public ValueAnimator animator = ValueAnimator.ofInt(0, 3);
    /**
     * Data of the last successful detail load. It is null until then, and it is read by onPause,
     * the three recording rows, the error listener and the requirement edit button.
     */
    public CourseScheduleDetailBean.DetailData detailData;

    /**
     * Clears all three play flags and pauses the player when the screen leaves the foreground.
     * Without this reset, a row whose flag stayed true would treat the next tap as a stop and only
     * clear the flag, so the user would need a second tap to hear the recording again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (detailData != null) {
            CourseScheduleDetailBean.MajorTeacherRequirementBean majorTeacherRequirement = detailData.getMajorTeacherRequirement();
            CourseScheduleDetailBean.StudentRequirementBean studentRequirement = detailData.getStudentRequirement();
            CourseScheduleDetailBean.AssistantTeacherRequirementBean assistantTeacherRequirement = detailData.getAssistantTeacherRequirement();
            if (majorTeacherRequirement != null) {
                majorTeacherRequirement.setPlay(false);
            }
            if (studentRequirement != null) {
                studentRequirement.setPlay(false);
            }
            if (assistantTeacherRequirement != null) {
                assistantTeacherRequirement.setPlay(false);
            }
        }
        VoicePlayer.getInstance().pause();
    }

    /**
     * Wires every control and player callback, then starts the first load. The autoRefresh call at
     * the end fires the refresh listener set on the first line, which runs loadLessonDetail, so
     * that listener must be in place before the call.
     */
    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(layout -> loadLessonDetail());
        courseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The cast holds because CourseAdapter is the only adapter given this listener,
                // and its items are UserPerms.
                CourseScheduleDetailBean.UserPerms userPerms = (CourseScheduleDetailBean.UserPerms) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // A Bundle stores string lists only as ArrayList, so the bean's list must be one
                // for this cast to succeed.
                ArrayList<String> photos = (ArrayList<String>) userPerms.getPermImageUrls();
                bundle.putStringArrayList("data", photos);
                bundle.putString("title", userPerms.getOpermName());
                bundle.putInt("position", 0);
                bundle.putLong("courseScheduleId", courseScheduleId);
                bundle.putLong("opermId", userPerms.getId());
                bundle.putString("opermName", userPerms.getOpermName());
                // Only entries uploaded under the current user's own type open as editable; the
                // adapter applies the same test to show its remove button.
                bundle.putBoolean("editable", userPerms.getUserType() == UserSession.getUserType());
                goToPage(CatalogDetailsActivity.class, bundle, false);
            }
        });
        //进入课堂
        tv_enter.setOnClickListener(v -> {
            // The classroom screen receives a course built by buildTodayCourse from the launch
            // bean and the session user.
            Bundle bundle = new Bundle();
            bundle.putParcelable("todayCourse", buildTodayCourse());
            goToPage(ClassroomActivity.class, bundle, false);
        });
        // A natural end or a stop of playback ends the wave animation and resets all three icons.
        VoicePlayer.getInstance().addListener(new VoicePlayer.PlayerListener() {
            @Override
            public void onComplete() {
                stopVoiceAnimation();
            }

            @Override
            public void onStop() {
                stopVoiceAnimation();
            }
        });
        //主课老师录音需求
        rl_teacherMainVoiceRequirement.setOnClickListener(v -> {
            // Every row handler pauses the player first, so a tap on a playing row stops it
            // through the else branch. For this row, an empty audio URL also falls to the else
            // branch and only clears the flag, whereas the other two rows return early.
            CourseScheduleDetailBean.MajorTeacherRequirementBean majorTeacherRequirement = detailData.getMajorTeacherRequirement();
            CourseScheduleDetailBean.StudentRequirementBean studentRequirement = detailData.getStudentRequirement();
            CourseScheduleDetailBean.AssistantTeacherRequirementBean assistantTeacherRequirement = detailData.getAssistantTeacherRequirement();
            VoicePlayer.getInstance().pause();
            if (majorTeacherRequirement == null) {
                return;
            }
            if (!majorTeacherRequirement.isPlay() && !TextUtils.isEmpty(majorTeacherRequirement.getAudioUrl())) {
                majorTeacherRequirement.setPlay(true);
                // Any other row still marked as playing is unmarked and the player is stopped
                // before the new URL starts.
                if (studentRequirement != null && studentRequirement.isPlay()) {
                    studentRequirement.setPlay(false);
                    VoicePlayer.getInstance().stop();
                }
                if (assistantTeacherRequirement != null && assistantTeacherRequirement.isPlay()) {
                    assistantTeacherRequirement.setPlay(false);
                    VoicePlayer.getInstance().stop();
                }
                VoicePlayer.getInstance().play(majorTeacherRequirement.getAudioUrl());
                startVoiceAnimation(iv_teacherMainVoiceRequired);
            } else {
                majorTeacherRequirement.setPlay(false);
            }
        });
        //学生录音需求
        rl_studentVoiceRequirement.setOnClickListener(v -> {
            CourseScheduleDetailBean.MajorTeacherRequirementBean majorTeacherRequirement = detailData.getMajorTeacherRequirement();
            CourseScheduleDetailBean.StudentRequirementBean studentRequirement = detailData.getStudentRequirement();
            CourseScheduleDetailBean.AssistantTeacherRequirementBean assistantTeacherRequirement = detailData.getAssistantTeacherRequirement();
            VoicePlayer.getInstance().pause();
            // Without a student requirement or its recording, a tap does nothing beyond the pause
            // above.
            if (studentRequirement == null) {
                return;
            }
            if (TextUtils.isEmpty(studentRequirement.getAudioUrl())) {
                return;
            }
            // The toggle works like the main teacher row: an idle row clears the other two flags,
            // plays and animates its own icon, and a playing row only clears its flag.
            if (!studentRequirement.isPlay()) {
                if (majorTeacherRequirement != null && majorTeacherRequirement.isPlay()) {
                    majorTeacherRequirement.setPlay(false);
                    VoicePlayer.getInstance().stop();
                }
                if (assistantTeacherRequirement != null && assistantTeacherRequirement.isPlay()) {
                    assistantTeacherRequirement.setPlay(false);
                    VoicePlayer.getInstance().stop();
                }
                studentRequirement.setPlay(true);
                VoicePlayer.getInstance().play(studentRequirement.getAudioUrl());
                startVoiceAnimation(iv_studentVoiceRequired);
            } else {
                studentRequirement.setPlay(false);
            }
        });
        //助教录音需求
        rl_assistantVoiceRequirement.setOnClickListener(v -> {
            CourseScheduleDetailBean.MajorTeacherRequirementBean majorTeacherRequirement = detailData.getMajorTeacherRequirement();
            CourseScheduleDetailBean.StudentRequirementBean studentRequirement = detailData.getStudentRequirement();
            CourseScheduleDetailBean.AssistantTeacherRequirementBean assistantTeacherRequirement = detailData.getAssistantTeacherRequirement();
            VoicePlayer.getInstance().pause();
            // Mirrors the student row: it returns on a missing bean or URL, and otherwise toggles,
            // clearing the main teacher and student flags before it plays.
            if (assistantTeacherRequirement == null) {
                return;
            }
            if (TextUtils.isEmpty(assistantTeacherRequirement.getAudioUrl())) {
                return;
            }
            if (!assistantTeacherRequirement.isPlay()) {
                if (majorTeacherRequirement != null && majorTeacherRequirement.isPlay()) {
                    majorTeacherRequirement.setPlay(false);
                    VoicePlayer.getInstance().stop();
                }
                if (studentRequirement != null && studentRequirement.isPlay()) {
                    studentRequirement.setPlay(false);
                    VoicePlayer.getInstance().stop();
                }
                assistantTeacherRequirement.setPlay(true);
                VoicePlayer.getInstance().play(assistantTeacherRequirement.getAudioUrl());
                startVoiceAnimation(iv_assistantVoiceRequirement);
            } else {
                assistantTeacherRequirement.setPlay(false);
            }
        });
        //添加课目曲谱
        tv_addCourseScore.setOnClickListener(v -> {
            // Score upload starts from an empty image list for this course; the title is the
            // upload screen's heading.
            Bundle bundle = new Bundle();
            bundle.putString("title", "乐谱上传");
            bundle.putLong("courseScheduleId", courseScheduleId);
            bundle.putStringArrayList("data", new ArrayList<>());
            goToPage(ScoreEditorActivity.class,bundle,false);
        });
        //上课录音需求
        tv_studentRequiredEdit.setOnClickListener(v -> {
            // With no student requirement yet, a new bean carrying only this course id is passed,
            // so the editor still knows which course the requirement belongs to.
            CourseScheduleDetailBean.StudentRequirementBean studentRequirementBean = detailData.getStudentRequirement();
            if (studentRequirementBean == null) {
                studentRequirementBean = new CourseScheduleDetailBean.StudentRequirementBean();
                studentRequirementBean.setCourseScheduleId(courseScheduleId);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("requirement", studentRequirementBean);
            goToPage(CourseRequirementsActivity.class, bundle, false);
        });
        //更换老师
        tv_switchTeacher.setOnClickListener(v -> {
            // Opens the classroom screen with the same course payload as the enter button.
            Bundle bundle = new Bundle();
            bundle.putParcelable("todayCourse", buildTodayCourse());
            goToPage(ClassroomActivity.class, bundle, false);
        });
        //取消课程
         tv_cancelCourse.setOnClickListener(v -> {
           // The reminder layout is shared; this dialog reveals its end-course block and sets its
           // own message and confirm label.
           BottomDialog dialog = BottomDialog.Companion.create(PrepareLessonsActivity.this, R.layout.dialog_remind)
                     .config(dialog1 -> {
                         View llEnd = dialog1.findViewById(R.id.ll_end_course_dialog);
                         llEnd.setVisibility(View.VISIBLE);

                         TextView tvInfo = dialog1.findViewById(R.id.tv_msg);
                         tvInfo.setText("是否取消当前课程？\n取消后不可恢复！");

                         Button btnConfirm = dialog1.findViewById(R.id.btn_confirm);
                         btnConfirm.setText("确定");
                         btnConfirm.setOnClickListener(v1 -> {
                             // The dialog is passed on so that the request's finish callback can
                             // close it.
                             cancelCourse(dialog1);
                         });
                         dialog1.findViewById(R.id.btn_cancel).setOnClickListener(v2 -> {
                             dialog1.dismiss();
                         });
                         // Returning null satisfies the Kotlin Unit result of the config function.
                         return null;
                     });
                 dialog.show();
        });
        //播放异常错误
        IMediaPlayer playbackController = VoicePlayer.getInstance().getController();
        playbackController.setOnCompletionListener(player -> {
        });
        // On a playback error, whichever requirement is still flagged as playing is marked
        // stopped and the wave ends; replaying would only raise the same error again. At most one
        // flag is expected to be set, because each row clears the other two before it plays.
        playbackController.setOnErrorListener((player, what, extra) -> {
            CourseScheduleDetailBean.MajorTeacherRequirementBean majorTeacherRequirement = detailData.getMajorTeacherRequirement();
            CourseScheduleDetailBean.StudentRequirementBean studentRequirement = detailData.getStudentRequirement();
            CourseScheduleDetailBean.AssistantTeacherRequirementBean assistantTeacherRequirement = detailData.getAssistantTeacherRequirement();
            if (majorTeacherRequirement != null && majorTeacherRequirement.isPlay()) {
                majorTeacherRequirement.setPlay(false);
            }
            if (studentRequirement != null && studentRequirement.isPlay())
                studentRequirement.setPlay(false);
            if (assistantTeacherRequirement != null && assistantTeacherRequirement.isPlay())
                assistantTeacherRequirement.setPlay(false);
            stopVoiceAnimation();
            // Returning true reports the error as handled by this listener.
            return true;
        });
        refreshLayout.autoRefresh();
    }

    /**
     * Asks the server to cancel this course for the current user, sending the schedule id, the
     * session user id and the student type code. The confirm dialog closes in onFinish, whatever
     * the outcome. Only a reply whose success flag is true posts event 10000002 and shows the
     * server's message in a dialog whose confirm button closes this screen; a false flag leaves
     * the screen open.
     */
    private void cancelCourse(BottomDialog dialog){
        Map<String, Object> map = new HashMap<>();
        map.put("associated_scheduleId", courseScheduleBean.getId());
        map.put("user_id", UserSession.getUserId());
        map.put("user_type", ScoreType.STUDENT.code);
        ApiClient.getService(true).cancelAssociated(JsonRequestBody.create(map))
                .compose(bindToLifecycle()).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleErrors())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onFinish(boolean success) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseBean apiResponse) {
                        if (apiResponse.getSuccess()) {
                            EventBusUtils.post(Event.create(10000002));
                            BottomDialog.Companion.create(PrepareLessonsActivity.this, R.layout.dialog_appointment_info)
                                    .config(dialog1 -> {
                                        TextView tvInfo = dialog1.findViewById(R.id.tv_msg);
                                        tvInfo.setText(apiResponse.getMsg());

                                        dialog1.findViewById(R.id.btn_confirm).setOnClickListener(v1 -> {
                                            dialog1.dismiss();
                                            finish();
                                        });
                                        return null;
                                    }).show();
                        }
                    }
                });
    }

    /**
     * Codes 1001, 1002 and 1003 each call autoRefresh, which shows the refresh header and reloads
     * through the listener set in initListener. Any other code gets only the base handling.
     */
    @Override
    public void onReceiveEvent(Event<?> event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 1001:
            case 1002:
            case 1003:
                refreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * Packs the launch bean and the session user into the classroom's course type. The constructor
     * is positional, so the arguments must stay in its order. Ids pass through toString and
     * Integer.parseInt, so an id above Integer.MAX_VALUE, such as 2147483648, or a non-numeric
     * user id throws NumberFormatException.
     */
    private TodayCourseBean.Data.ToDayCourse buildTodayCourse() {
        return new TodayCourseBean.Data.ToDayCourse(Integer.parseInt(courseScheduleBean.getAssistant_teacher_id().toString()), courseScheduleBean.getAssistant_teacher_img(), courseScheduleBean.getAssistant_teacher_name(),
                courseScheduleBean.getCourse_length(), 0, courseScheduleBean.getCourse_status(), courseScheduleBean.getCourse_type(), 0,
                courseScheduleBean.getEnd_time(), Integer.parseInt(courseScheduleBean.getId().toString()), courseScheduleBean.getMonth_time(), courseScheduleBean.getPeriod_time(),
                courseScheduleBean.getStart_time(), 0, Integer.parseInt(UserSession.getUserId()), UserSession.getUserPhotoUrl(), UserSession.getStudentName(), 0);
    }

    /**
     * Tints the status bar with the theme colour on top of the base builder's settings.
     */
    @Override
    public ImmersionBar barBuilder(ImmersionBar builder) {
        return super.barBuilder(builder).statusBarColor(R.color.themcolor);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_prepare_lessions;
    }

    /**
     * Sets up the header, reads the course from the launch bundle and builds the list before
     * initListener uses it. Visibility is chosen by matching the course status text against string
     * resources. A status equal to already_begin shows the enter button. A status equal to
     * already_finish hides score upload, requirement edit and cancel. For example, a finished
     * course shows none of the four buttons: enter is INVISIBLE and keeps its space, while the
     * other three are GONE.
     */
    @Override
    public void initView() {
        super.initView();
        mHeadViewHelper.getStatusBarView().setBackgroundColor(Color.parseColor("#FD6D2B"));
        mHeadViewHelper.getHeadView().setBackgroundColor(Color.parseColor("#FD6D2B"));
        mHeadViewHelper.setLeftIcon(R.drawable.head_back_white_icon);
        mHeadViewHelper.setTitle("备课本");
        tv_title.setTextColor(loadColor(R.color.white));
        // The layout's toolbar is the Kotlin twin's bar; here the base head is the one bar.
        findViewById(R.id.toolbar).setVisibility(View.GONE);

        // The launch bundle must carry courseSchedule, because the next line dereferences the
        // bean.
        courseScheduleBean = getData.getParcelable("courseSchedule");
        courseScheduleId = courseScheduleBean.getId();
        courseAdapter = new CourseAdapter();
        courseAdapter.setAnimationEnable(true);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = DividerItemDecorationFactory.create(rv_list, -1, DensityUtils.dp(1f), loadColor(R.color.graycolor));
        rv_list.addItemDecoration(divider);
        rv_list.setAdapter(courseAdapter);
        // The detail request has no paging, so pull-to-refresh is the only gesture the layout
        // handles.
        refreshLayout.setEnableLoadMore(false);

        String courseStatus = courseScheduleBean.getCourse_status();
        tv_enter.setVisibility(ResUtils.get(R.string.already_begin).equals(courseStatus) ? View.VISIBLE : View.INVISIBLE);
        tv_addCourseScore.setVisibility(ResUtils.get(R.string.already_finish).equals(courseStatus) ? View.GONE : View.VISIBLE);
        tv_studentRequiredEdit.setVisibility(ResUtils.get(R.string.already_finish).equals(courseStatus) ? View.GONE : View.VISIBLE);

        tv_cancelCourse.setVisibility(ResUtils.get(R.string.already_finish).equals(courseStatus) ? View.GONE : View.VISIBLE);
    }

    /**
     * Cycles the given icon through the wave frames every 1.5 seconds until stopped. The animated
     * value runs 0 to 3 and is reduced modulo 3, so 0, 1 and 2 show frames one to three, and 3
     * wraps back to frame one. Each call adds a listener for its icon, and only stopVoiceAnimation
     * removes those listeners.
     */
    private void startVoiceAnimation(ImageView imageView) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1500);
        animator.addUpdateListener(animation -> imageView.setImageResource(waveImages[(Integer) animation.getAnimatedValue() % waveImages.length]));
        animator.start();
    }

    /**
     * Listeners are removed before end(), so the jump to the final value draws nothing onto an
     * icon. resetVoiceIcons then puts every icon back on the last frame, which makes it irrelevant
     * which row was animating.
     */
    private void stopVoiceAnimation() {
        animator.removeAllUpdateListeners();
        animator.end();
        animator.cancel();
        resetVoiceIcons();
    }

    private void resetVoiceIcons() {
        iv_teacherMainVoiceRequired.setImageResource(R.drawable.ic_voice_sound_wave_3);
        iv_assistantVoiceRequirement.setImageResource(R.drawable.ic_voice_sound_wave_3);
        iv_studentVoiceRequired.setImageResource(R.drawable.ic_voice_sound_wave_3);
    }


    /**
     * Posts the course id for its details; a successful reply replaces detailData and rebinds the
     * whole screen. onFinish ends the refresh animation only while the layout is still in the
     * refreshing state.
     */
    private void loadLessonDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("courseScheduleId", courseScheduleId);
        ApiClient.getService().getCourseScheduleDetail(JsonRequestBody.create(map)).compose(bindToLifecycle()).compose(RxTransformers.applySchedulers())
                .subscribe(new BaseObserver<CourseScheduleDetailBean>() {
                    @Override
                    public void onSuccess(final CourseScheduleDetailBean courseScheduleDetailBean) {
                        detailData = courseScheduleDetailBean.getData();
                        bindData();
                    }

                    @Override
                    public void onFinish(final boolean result) {
                        super.onFinish(result);
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    /**
     * Copies the student fields from the launch bean into detailData. It then fills the header
     * from the launch bean and fills the list and requirement rows from detailData. The student
     * bean is rebuilt on every call, so the launch bean's values replace any student that came in
     * the reply.
     */
    private void bindData() {
        CourseScheduleDetailBean.StudentBean studentBean = new CourseScheduleDetailBean.StudentBean();
        studentBean.setUserPhotoUrl(courseScheduleBean.getStudent_img());
        studentBean.setStudentName(courseScheduleBean.getStudent_name());
        studentBean.setAge(courseScheduleBean.getStudent_age());
        studentBean.setUserGender(courseScheduleBean.getStudent_sex());
        detailData.setStudent(studentBean);
        CourseScheduleDetailBean.StudentBean student = detailData.getStudent();
        if (student != null) {
            // The avatar shown is the assistant teacher's, with the teacher picture used both
            // while loading and on failure.
            ImageLoader.with(this).load(courseScheduleBean.getAssistant_teacher_img()).placeholder(R.drawable.teacherpic).error(R.drawable.teacherpic).circleCrop().into(iv_head);
            // A null length counts as 0: 30 with type 1 shows "30分钟固定课", and any type other
            // than 1 reads "临时课".
            tv_courseName.setText((courseScheduleBean.getCourse_length() == null ? "0" : courseScheduleBean.getCourse_length()) + "分钟" + (courseScheduleBean.getCourse_type() == 1 ? "固定课" : "临时课"));
            tv_times.setText(TextUtils.isEmpty(detailData.getCourseDurationDesc()) ? "" : detailData.getCourseDurationDesc());
            tv_teacherName.setText(TextUtils.isEmpty(courseScheduleBean.getAssistant_teacher_name()) ? "匿名" : courseScheduleBean.getAssistant_teacher_name());
        }

        // The score list is replaced on every load, so the adapter always mirrors the latest
        // reply.
        List<CourseScheduleDetailBean.UserPerms> permsList = detailData.getUserPerms();
        if (permsList == null || permsList.size() == 0) {
            // An empty or null list empties the adapter, so no removed entry stays shown.
            courseAdapter.setList(new ArrayList<>());
        } else {
            courseAdapter.setList(permsList);
        }
        CourseScheduleDetailBean.MajorTeacherRequirementBean majorTeacherRequirement = detailData.getMajorTeacherRequirement();
        // The main teacher and assistant texts fall back when the bean is null or its text is
        // empty. The student text below falls back only on a null bean, so an empty student text
        // shows blank.
        tv_teacherMainRequirement.setText(majorTeacherRequirement != null && !TextUtils.isEmpty(majorTeacherRequirement.getRequirementInfo()) ? majorTeacherRequirement.getRequirementInfo() : "主课老师暂时没有要求");
        // A missing bean shows 0秒, and an audio duration of 12 shows 12秒.
        tv_teacherMainVoiceRequired.setText((majorTeacherRequirement == null ? "0" : (majorTeacherRequirement.getAudioDuration())) + "秒");

        CourseScheduleDetailBean.StudentRequirementBean studentRequirement = detailData.getStudentRequirement();
        tv_studentRequirement.setText(studentRequirement == null ? "学生暂时没有课程要求" : studentRequirement.getRequirementInfo());
        tv_studentVoiceRequired.setText((studentRequirement == null ? "0" : (studentRequirement.getAudioDuration())) + "秒");


        CourseScheduleDetailBean.AssistantTeacherRequirementBean assistantTeacherRequirement = detailData.getAssistantTeacherRequirement();
        tv_assistantRequirement.setText(assistantTeacherRequirement != null && !TextUtils.isEmpty(assistantTeacherRequirement.getRequirementInfo()) ? assistantTeacherRequirement.getRequirementInfo() : "助教老师暂时没有要求");
        // The integer 0 here and the string "0" above both concatenate to 0秒.
        tv_assistantVoiceRequirement.setText((assistantTeacherRequirement == null ? 0 : (assistantTeacherRequirement.getAudioDuration())) + "秒");
    }

    /**
     * Stops the animator so no update reaches destroyed views, then releases the shared player
     * singleton before the base teardown.
     */
    @Override
    public void onDestroy() {
        animator.removeAllUpdateListeners();
        animator.cancel();
        VoicePlayer.getInstance().release();
        super.onDestroy();
    }

    /**
     * Opts this screen in to the event bus whose events reach onReceiveEvent.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Lists the course's score entries, one item_course_score row each. It starts from an empty
     * list that bindData replaces.
     */
    public class CourseAdapter extends BaseQuickAdapter<CourseScheduleDetailBean.UserPerms, BaseViewHolder> {
        public CourseAdapter() {
            super(R.layout.item_course_score, new ArrayList<>());
        }

        @Override
        public void convert(BaseViewHolder holder, CourseScheduleDetailBean.UserPerms item) {
            holder.setText(R.id.tv_courseUnit, TextUtils.isEmpty(item.getOpermName()) ? "" : item.getOpermName());
            // The label follows the uploader type: the ASSISTANT code reads 助教老师曲谱, the MAJOR code
            // reads 主课老师曲谱, and any other code reads 学生曲谱.
            holder.setText(R.id.tv_scoreType, (item.getUserType() == ScoreType.ASSISTANT.code ? "助教老师曲谱" : (item.getUserType() == ScoreType.MAJOR.code ? "主课老师曲谱" : "学生曲谱")));
            // Only entries uploaded under the current user's own type show the remove button.
            holder.setVisible(R.id.tv_detach, item.getUserType() == UserSession.getUserType());
            // The listener is set on each bind, replacing the one from the row's previous item, so
            // a recycled row always removes the item it now shows.
            holder.getView(R.id.tv_detach).setOnClickListener(v -> {
                BottomDialog.Companion.create(PrepareLessonsActivity.this, R.layout.dialog_remind)
                        .config(dialog -> {
                            dialog.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> {
                                dialog.dismiss();
                            });
                            TextView tvInfo = dialog.findViewById(R.id.tv_msg);
                            tvInfo.setText(ResUtils.get(R.string.remove_music_score_warn));
                            Button btnConfirm = dialog.findViewById(R.id.btn_confirm);
                            btnConfirm.setText(ResUtils.get(R.string.btn_confirm));
                            btnConfirm.setOnClickListener(v1 -> {
                                Map<String, Object> map = new HashMap<>();
                                // The removal key is the entry's schedule-user id, not the id
                                // passed to the detail screen on item click.
                                map.put("courseScheduleUserPermId", item.getCourseScheduleUserOpermId());
                                // Inside the adapter, this refers to the CourseAdapter, which
                                // RemoveItemCallback receives along with the item and the dialog.
                                // The lifecycle binding is therefore taken from the activity
                                // explicitly.
                                ApiClient.getService().removeUserPerm(JsonRequestBody.create(map)).compose(PrepareLessonsActivity.this.bindToLifecycle()).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleErrors()).subscribe(new RemoveItemCallback(this, item, dialog));
                            });
                            return null;
                        }).show();
            });
        }
    }
}
