/*
 * Shows the after-class evaluation report for one scheduled lesson. initView reads the lesson
 * passed in the activity's bundle under "courseSchedule" and sets up five horizontal lists.
 * initListener dereferences the adapters created there, so initView must run first; it ends with
 * autoRefresh, whose listener calls requestCommentReport. A successful response is kept in
 * reportData, and bindReportData fills the header, an eight-slot performance strip, four rating
 * rows, the score and image lists and the flower row. The teacher's voice comment plays through
 * the VoicePlayer singleton while waveAnimator cycles icons; playback is paused in onPause and the
 * player released in onDestroy.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.ornolfr.ratingview.RatingView;
import com.lanrerix.common.BaseApp;
import com.lanrerix.common.v1.base.BaseActivity;
import com.lanrerix.student.R;
import com.lanrerix.student.classSchedule.model.entity.CommentReportBean;
import com.lanrerix.student.main.already.model.UseCourseEntity;

import com.lanrerix.common.v1.image.loader.ImageLoader;
import app.prefs.JsonRequestBody;
import com.lanrerix.common.v1.utils.VoicePlayer;
import g.app.common.core.utils.MyUtils;
import com.lanrerix.common.utils.ToastUtils;
import com.lanrerix.common.core.widget.head.HeadHelper;
import app.dialog.BottomDialog;
import com.lanrerix.common.net.BaseObserver;
import com.lanrerix.common.core.util.LogUtils;
import com.lanrerix.student.data.api.ApiClient;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import org.jetbrains.annotations.NotNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:课后评价
 */
public class CommentReportActivity extends BaseActivity {

    /**
     * Bottom margins for the performance flag at levels 1 to 5, read once from dimension resources
     * when the class loads, so BaseApp.instance must already be set by then.
     * buildClassPerformanceItem picks one of them per level.
     */
    public static final Integer offsetLevel1 = MyUtils.convertDimension(BaseApp.instance.getResources().getDimension(R.dimen.qb_px_22));
    public static final Integer offsetLevel2 = MyUtils.convertDimension(BaseApp.instance.getResources().getDimension(R.dimen.qb_px_42));
    public static final Integer offsetLevel3 = MyUtils.convertDimension(BaseApp.instance.getResources().getDimension(R.dimen.qb_px_65));
    public static final Integer offsetLevel4 = MyUtils.convertDimension(BaseApp.instance.getResources().getDimension(R.dimen.qb_px_72));
    public static final Integer offsetLevel5 = MyUtils.convertDimension(BaseApp.instance.getResources().getDimension(R.dimen.qb_px_82));

    /**
     * HTML template for the flower hint; %d takes the flower count and the result goes through
     * Html.fromHtml, so 3 flowers renders the second font run with the number 3.
     */
    public static final String flowerHintFormat = "<font size='16' color='#353535'>收到鲜花&nbsp;</font><font size='16' color='#FD6522'>%d朵</font>";
    /**
     * Copied from courseInfo in initView and sent as the only request parameter of
     * requestCommentReport.
     */
    public int courseScheduleId;

    @BindView(R.id.iv_head)
    public ImageView iv_head;
    @BindView(R.id.tv_studentName)
    public TextView tv_studentName;
    @BindView(R.id.tv_times)
    public TextView tv_times;
    @BindView(R.id.tv_practiceNum)
    public TextView tv_practiceNum;
    @BindView(R.id.tv_weekPracticeNum)
    public TextView tv_weekPracticeNum;
    @BindView(R.id.tv_practiceDuration)
    public TextView tv_practiceDuration;
    @BindView(R.id.iv_teacherHead)
    public ImageView iv_teacherHead;
    @BindView(R.id.tv_teacherName)
    public TextView tv_teacherName;
    @BindView(R.id.tv_voiceComment)
    public TextView tv_voiceComment;
    @BindView(R.id.rv_classPerformance)
    public RecyclerView rv_classPerformance;
    @BindView(R.id.rb_noteAccuracy)
    public RatingView rb_noteAccuracy;
    @BindView(R.id.tv_noteAccuracy)
    public TextView tv_noteAccuracy;
    @BindView(R.id.rb_rhythmAccuracy)
    public RatingView rb_rhythmAccuracy;
    @BindView(R.id.tv_rhythmAccuracy)
    public TextView tv_rhythmAccuracy;
    @BindView(R.id.rb_coheren)
    public RatingView rb_coheren;
    @BindView(R.id.tv_coheren)
    public TextView tv_coheren;
    @BindView(R.id.rb_handShape)
    public RatingView rb_handShape;
    @BindView(R.id.tv_handShape)
    public TextView tv_handShape;
    @BindView(R.id.rv_scoreList)
    public RecyclerView rv_scoreList;
    @BindView(R.id.tv_songName)
    public TextView tv_songName;
    @BindView(R.id.tv_commentTeacher)
    public TextView tv_commentTeacher;
    @BindView(R.id.iv_shareScore)
    public ImageView iv_shareScore;
    @BindView(R.id.rv_songImages)
    public RecyclerView rv_songImages;
    @BindView(R.id.rv_courseScreensho)
    public RecyclerView rv_courseScreensho;
    @BindView(R.id.tv_harvestFlowersHint)
    public TextView tv_harvestFlowersHint;
    @BindView(R.id.rv_harvestFlowers)
    public RecyclerView rv_harvestFlowers;
    /**
     * Title text view of the head bar; initView colours it white to sit on the theme-coloured bar.
     */
    @BindView(R.id.middleMainView)
    public TextView tv_title;
    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;

    @BindView(R.id.rl_voiceComment)
    public RelativeLayout rl_voiceComment;
    @BindView(R.id.iv_voiceComment)
    public ImageView iv_voiceComment;
    //语音播放动画
    public ValueAnimator waveAnimator = ValueAnimator.ofInt(0, 3);
    /**
     * Frames for the voice animation, indexed by the animator's value modulo the array length.
     */
    public int[] soundWaveIcons = {
            R.drawable.ic_voice_sound_wave_1,
            R.drawable.ic_voice_sound_wave_2,
            R.drawable.ic_voice_sound_wave_3
    };


    /**
     * Status bar uses the same theme colour that initView gives the title bar and head layout.
     */
    @Override
    public ImmersionBar barBuilder(ImmersionBar builder) {
        return super.barBuilder(builder)
                .statusBarColor(R.color.themcolor);
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_comments_report;
    }

    @Override
    public void initListener() {
        super.initListener();
        // The report is requested from this refresh callback; autoRefresh at the end of this method
        // runs it for the first load.
        refreshLayout.setOnRefreshListener(refreshLayout -> requestCommentReport());
        // The share icon in the score section only shows a not-yet-available toast.
        iv_shareScore.setOnClickListener(v -> {
            showToast("功能暂未开放，敬请期待！");
        });
        // Opens the image viewer on the tapped song page with the whole current list, the shown
        // song name as title and editing turned off; an empty list opens nothing.
        songImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            List songImages = adapter.getData();
            if (songImages == null || songImages.size() == 0) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", (ArrayList<String>) songImages);
            bundle.putString("title", tv_songName.getText().toString().trim());
            bundle.putInt("position", position);
            bundle.putBoolean("editable", false);
            goToPage(CatalogDetailsActivity.class, bundle, false);
        });
        // Same viewer launch for lesson screenshots, using this adapter's data as the list.
        screenshotAdapter.setOnItemClickListener((adapter, view, position) -> {
            List imgs = adapter.getData();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("data", (ArrayList<String>) imgs);
            bundle.putString("title", tv_songName.getText().toString().trim());
            bundle.putInt("position", position);
            bundle.putBoolean("editable", false);
            goToPage(CatalogDetailsActivity.class, bundle, false);
        });

        //播放器开干
        VoicePlayer.getInstance().setOnPlayListener(new VoicePlayer.OnPlayListener() {
            // Completion and stop both end the wave animation and put back the static icon.
            @Override
            public void onComplete() {
                stopVoiceAnimation();
            }

            @Override
            public void onStop() {
                stopVoiceAnimation();
            }
        });
        //播放评论录音
        rl_voiceComment.setOnClickListener(v -> {
            // Taps before a report has loaded, or on a report with no teacher evaluation or no
            // audio URL, do nothing.
            if (reportData == null || reportData.getTeacherEvaluation() == null) {
                return;
            }
            String voiceCommentUrl = reportData.getTeacherEvaluation().getEvaluationAudioUrl();
            if (TextUtils.isEmpty(voiceCommentUrl)) {
                return;
            }
            // A tap pauses when the shared player is playing; otherwise it starts the URL and the
            // wave animation.
            if (VoicePlayer.getInstance().isPlaying()) {
                VoicePlayer.getInstance().pause();
            } else {
                VoicePlayer.getInstance().play(voiceCommentUrl);
                startVoiceAnimation(iv_voiceComment);
            }
        });
        // Forwards this activity's own bundle, including "courseSchedule", to the teacher comment
        // page.
        tv_commentTeacher.setOnClickListener(v -> goToPage(CommentTeacherActivity.class, getData, false));
        IMediaPlayer mediaPlayer = VoicePlayer.getInstance().getMediaPlayer();
        // Both player callbacks are set on the player object returned by the singleton; the error
        // listener returns true, which reports the error as handled.
        mediaPlayer.setOnCompletionListener(player -> {
        });
        mediaPlayer.setOnErrorListener((player, what, extra) -> true);
        // The first load goes through the same refresh path as pull-to-refresh, so onFinish closes
        // the spinner in both cases.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        // The player is a singleton, so it is released here before the base teardown.
        VoicePlayer.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onHeadClick(HeadHelper.Position headType, View view) {
        super.onHeadClick(headType, view);
        // The right head button holds the share image set in initView and only shows the
        // not-yet-available toast.
        if (headType == HeadHelper.Position.RIGHT) {
            showToast("功能暂未开放，敬请期待！");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here keeps the comment audio from playing while the screen is hidden.
        VoicePlayer.getInstance().pause();
    }

    /**
     * Each call adds one more update listener; stopVoiceAnimation removes all of them, which keeps
     * a single icon updater per playback. The values run 0 to 3 over 1500 ms and repeat, and value
     * 3 wraps to index 0 (3 % 3), so the icons cycle 1, 2, 3, 1.
     */
    private void startVoiceAnimation(ImageView imageView) {
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setDuration(1500);
        waveAnimator.addUpdateListener(animation -> {
            int position = (int) animation.getAnimatedValue() % soundWaveIcons.length;
            imageView.setImageResource(soundWaveIcons[position]);
        });
        waveAnimator.start();
    }

    /**
     * Listeners are removed before end(), so the final value that end() applies does not change
     * the icon, and resetVoiceIcon then shows the full wave frame.
     */
    private void stopVoiceAnimation() {
        waveAnimator.removeAllUpdateListeners();
        waveAnimator.end();
        waveAnimator.cancel();
        resetVoiceIcon();
    }

    //重置语音音图标
    private void resetVoiceIcon() {
        iv_voiceComment.setImageResource(R.drawable.ic_voice_sound_wave_3);
    }

    @Override
    public void initView() {
        super.initView();
        // The head bar is tinted with the theme colour and shows a white back icon and a share
        // icon on the right.
        mHeadViewHelper.setTitle(getString(R.string.assistant_comment));
        mHeadViewHelper.getTitleBar().setBackgroundColor(loadColor(R.color.themcolor));
        mHeadViewHelper.getHeadLayout().setBackgroundColor(loadColor(R.color.themcolor));
        mHeadViewHelper.setLeftImage(R.drawable.head_back_white_icon);
        mHeadViewHelper.setRightVisible(true);
        mHeadViewHelper.setRightImage(R.drawable.ic_share);

        tv_title.setTextColor(loadColor(R.color.white));
        // The bundle must hold a "courseSchedule" Parcelable; without it courseInfo is null and
        // the next line throws.
        courseInfo = getData.getParcelable("courseSchedule");
        courseScheduleId = courseInfo.getCourseScheduleId();
        // Performance strip: one cell per slot, scrolled horizontally.
        classPerformanceAdapter = new ClassPerformanceAdapter();
        classPerformanceAdapter.setAnimationEnable(true);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(RecyclerView.HORIZONTAL);
        rv_classPerformance.setLayoutManager(lm);
        rv_classPerformance.setAdapter(classPerformanceAdapter);

        scoreAdapter = new ScoreAdapter();
        scoreAdapter.setAnimationEnable(true);
        rv_scoreList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_scoreList.setAdapter(scoreAdapter);

        songImageAdapter = new SongImageAdapter();
        songImageAdapter.setAnimationEnable(true);
        lm = new LinearLayoutManager(this);
        lm.setOrientation(RecyclerView.HORIZONTAL);
        rv_songImages.setLayoutManager(lm);
        rv_songImages.setAdapter(songImageAdapter);

        // Screenshots reuse the song image adapter class but keep their own instance and data.
        screenshotAdapter = new SongImageAdapter();
        screenshotAdapter.setAnimationEnable(true);
        lm = new LinearLayoutManager(this);
        lm.setOrientation(RecyclerView.HORIZONTAL);
        rv_courseScreensho.setLayoutManager(lm);
        rv_courseScreensho.setAdapter(screenshotAdapter);

        // Shows 0 flowers until a report arrives and bindReportData rewrites the hint.
        tv_harvestFlowersHint.setText(Html.fromHtml(String.format(flowerHintFormat, 0)));
        harvestFlowersAdapter = new HarvestFlowersAdapter();
        harvestFlowersAdapter.setAnimationEnable(true);
        lm = new LinearLayoutManager(this);
        lm.setOrientation(RecyclerView.HORIZONTAL);
        rv_harvestFlowers.setLayoutManager(lm);
        rv_harvestFlowers.setAdapter(harvestFlowersAdapter);

        // Only pull-to-refresh is used; the report is a single page.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Supplies the names, avatars and times shown in the header; the report response adds counts
     * and evaluation data.
     */
    public UseCourseEntity.Data.CourseInfo courseInfo;

    /**
     * Builds the map that ClassPerformanceAdapter reads under "isCur", "ic_flag" and "offset".
     * Levels 1 to 5 choose an offset and a coloured dot, such as level 3 giving offsetLevel3 and
     * the yellow shape; any other level, including -1 for an empty slot, leaves both values at -1,
     * which the adapter treats as no flag and no margin change.
     */
    private Map<String, Object> buildClassPerformanceItem(int level, boolean isCurrent) {
        int flagImage = -1;
        Integer offset = -1;
        switch (level) {
            case 1:
                offset = offsetLevel1;
                flagImage = R.drawable.shape_circular_greydb_10;
                break;
            case 2:
                offset = offsetLevel2;
                flagImage = R.drawable.shape_circular_orange_fd5e01_10;
                break;
            case 3:
                offset = offsetLevel3;
                flagImage = R.drawable.shape_circular_yellow_fdbb01_10;
                break;
            case 4:
                offset = offsetLevel4;
                flagImage = R.drawable.shape_circular_blue_ff0899ff_10;
                break;
            case 5:
                offset = offsetLevel5;
                flagImage = R.drawable.shape_circular_green_2abc6f_10;
                break;
            default:
                break;
        }
        Map<String, Object> item = new HashMap<>();
        item.put("isCur", isCurrent);
        item.put("ic_flag", flagImage);
        item.put("offset", offset);
        return item;
    }

    public ClassPerformanceAdapter classPerformanceAdapter;

    public ScoreAdapter scoreAdapter;

    public SongImageAdapter songImageAdapter;
    public SongImageAdapter screenshotAdapter;
    public HarvestFlowersAdapter harvestFlowersAdapter;

    /**
     * Posts courseScheduleId as a JSON body, runs the call on the io scheduler and delivers the
     * result on the main thread; bindToLifecycle ties the subscription to this activity's
     * lifecycle.
     */
    private void requestCommentReport() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("courseScheduleId", courseScheduleId);
        ApiClient.getService().getCommentReport(JsonRequestBody.create(parameters))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CommentReportBean>() {
                    @Override
                    public void onSuccess(CommentReportBean response) {
                        LogUtils.INSTANCE.log(response.getMsg());
                        // Only a successful response replaces reportData and rebinds the views.
                        if (response.getSuccess()) {
                            reportData = response.getData();
                            //绑定view
                            bindReportData();
                        } else {
                            // A failure whose message contains this phrase opens a non-cancelable
                            // dialog showing the message, and its confirm button closes the page;
                            // other unsuccessful messages show nothing.
                            if (response.getMsg().contains("还未对此课时")) {
                                BottomDialog.Companion.config(mContext, R.layout.dialog_appointment_info)
                                        .setup(dialog -> {
                                            dialog.setCancelable(false);
                                            TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                                            tv_msg.setText(response.getMsg());
                                            View btn_confirm = dialog.findViewById(R.id.btn_confirm);
                                            btn_confirm.setOnClickListener(v1 -> {
                                                CommentReportActivity.this.finish();
                                            });
                                            // setup takes a Kotlin lambda with a Unit result, so
                                            // the Java lambda has to return null.
                                            return null;
                                        }).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull String message) {
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure and closes the refresh spinner only while
                        // it is still refreshing.
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    /**
     * Asks the player for the audio length and shows it in seconds with one decimal: a duration of
     * 12345 ms becomes 12.345 and prints as 12.3 followed by the seconds suffix.
     */
    private void loadVoiceDuration() {//加载录音时长
        if (reportData == null || reportData.getTeacherEvaluation() == null) {
            return;
        }
        String voiceCommentUrl = reportData.getTeacherEvaluation().getEvaluationAudioUrl();
        if (TextUtils.isEmpty(voiceCommentUrl)) {
            return;
        }
        VoicePlayer.getInstance().loadDuration(voiceCommentUrl, player -> {
            tv_voiceComment.setText(String.format("%.1f%s", ((float) player.getDuration() / 1000), "秒"));
        });
    }

    /**
     * Null until the first successful response; the voice tap handler and loadVoiceDuration check
     * it before use.
     */
    public CommentReportBean.DataBean reportData;

    //绑定 数据
    private void bindReportData() {
        //学生信息
        ImageLoader.withActivity(this)
                .load(courseInfo.getStudentAvatar())
                .placeholder(R.drawable.ic_xuesheng1)
                .error(R.drawable.ic_xuesheng1)
                .circleCrop()
                .into(iv_head);
        // An empty student name falls back to a fixed anonymous label.
        tv_studentName.setText(TextUtils.isEmpty(courseInfo.getStudentName()) ? "匿名" : courseInfo.getStudentName());
        // Shows the first ten characters of the start time followed by the course time, so
        // startTime must have at least ten characters or substring throws.
        tv_times.setText(courseInfo.getStartTime().substring(0, 10) + "  " + courseInfo.getCourseTime());
        // Null counts show as 0 instead of "null".
        tv_practiceNum.setText((reportData.getOpermCountByCurrentYear() == null ? 0 : reportData.getOpermCountByCurrentYear()) + "");
        tv_weekPracticeNum.setText((reportData.getCourseScheduleCountByCurrentWeek() == null ? 0 : reportData.getCourseScheduleCountByCurrentWeek()) + "");
        tv_practiceDuration.setText((reportData.getCourseScheduleMinuteCountByTotal() == null ? 0 : reportData.getCourseScheduleMinuteCountByTotal()) + "");

        List<Map<String, Object>> items = new ArrayList<>();
        // The strip always has eight slots; slot i takes the i-th recent level when there is one,
        // otherwise -1.
        for (int i = 0; i < 8; i++) {
            int level = -1;
            List<Integer> evaluationLevels = reportData.getRecentEvaluations();
            int itemCount = evaluationLevels == null ? 0 : evaluationLevels.size();
            if (i < itemCount) {
                level = evaluationLevels.get(i);
            }
            // 最近一次评价标记为当前
            int flag = -1;
            // itemCount is recomputed at the top of every pass, so the decrement only affects this
            // comparison: the slot at index size - 1 is marked current. With three levels, slots 0
            // to 2 get flags, slot 2 is current and slots 3 to 7 stay blank; with none, no slot is
            // current.
            if (i == (itemCount -= 1)) {
                flag = 1;
            } else {
                flag = 0;
            }
            items.add(buildClassPerformanceItem(level, flag == 1));
        }

        classPerformanceAdapter.setList(items);

        // The rating rows below call this object directly, so a successful report must include a
        // teacher evaluation.
        CommentReportBean.DataBean.TeacherEvaluationBean evaluationBean = reportData.getTeacherEvaluation();
        //设置具体评价
        rb_noteAccuracy.setRating(evaluationBean.getEvaluationMusicalNoteLevel());
        // levelToText maps each level to a label; levels outside 1 to 5 get the not-rated label.
        tv_noteAccuracy.setText(levelToText(evaluationBean.getEvaluationMusicalNoteLevel()));

        rb_rhythmAccuracy.setRating(evaluationBean.getEvaluationMusicalRhythmLevel());
        tv_rhythmAccuracy.setText(levelToText(evaluationBean.getEvaluationMusicalRhythmLevel()));

        rb_coheren.setRating(evaluationBean.getEvaluationMusicalContinuityLevel());
        tv_coheren.setText(levelToText(evaluationBean.getEvaluationMusicalContinuityLevel()));

        rb_handShape.setRating(evaluationBean.getEvaluationHandTypeLevel());
        tv_handShape.setText(levelToText(evaluationBean.getEvaluationHandTypeLevel()));
        //设置五线谱
        List<CommentReportBean.UserPerms> perms = evaluationBean.getUserPerms();
        // The first score entry is preselected; when its checkbox is bound as checked, the adapter
        // listener fills the song name and the song image list.
        if (perms != null && perms.size() > 0
                && perms.get(0) != null
        ) {
            perms.get(0).setChecked(true);
        }
        // Only a null list hides the score, song name and song image views; an empty list keeps
        // them visible with no rows.
        if (perms != null) {
            scoreAdapter.setList(perms);
            rv_scoreList.setVisibility(View.VISIBLE);
            tv_songName.setVisibility(View.VISIBLE);
            rv_songImages.setVisibility(View.VISIBLE);
        } else {
            rv_scoreList.setVisibility(View.GONE);
            tv_songName.setVisibility(View.GONE);
            rv_songImages.setVisibility(View.GONE);
        }
        List<String> screenshots = evaluationBean.getScreenshotUrls();
        // No screenshots shows the shared empty layout instead of an empty row.
        if (screenshots == null || screenshots.size() == 0) {
            screenshotAdapter.setEmptyView(R.layout.include_layout_item_empty);
        } else {
            screenshotAdapter.setList(screenshots);
        }
        //鲜花
        int flowers = evaluationBean.getPraiseFlowerCount() != null ? evaluationBean.getPraiseFlowerCount() : 0;
        tv_harvestFlowersHint.setText(Html.fromHtml(String.format(flowerHintFormat, flowers)));
        List<Integer> harvestFlowersImageRes = new ArrayList<>();
        // One drawable entry per flower, so 3 flowers gives three identical icons in the row.
        for (int i = 0; i < flowers; i++) {
            harvestFlowersImageRes.add(R.drawable.ic_harvest_flowers);
        }
        // With zero flowers the row shows the empty layout.
        if (flowers != 0) {
            harvestFlowersAdapter.setList(harvestFlowersImageRes);
        } else {
            harvestFlowersAdapter.setEmptyView(R.layout.include_layout_item_empty);
        }
        //老师头像
        if (reportData != null && reportData.getTeacherEvaluation() != null) {
            loadVoiceDuration();
            ImageLoader.withActivity(this)
                    .load(courseInfo.getTeacherAvatar())
                    .placeholder(R.drawable.teacherpic)
                    .error(R.drawable.teacherpic)
                    .circleCrop()
                    .into(iv_teacherHead);
            tv_teacherName.setText(TextUtils.isEmpty(courseInfo.getTeacherName()) ? "匿名" : courseInfo.getTeacherName());
        }
    }

    /**
     * Turns a 1 to 5 rating into its label; every other value, including 0, gives the not-rated
     * text.
     */
    private String levelToText(int level) {
        switch (level) {
            case 1:
                return "还要加油";
            case 2:
                return "继续加油";
            case 3:
                return "不错哦";
            case 4:
                return "很棒";
            case 5:
                return "非常棒";
            default:
                return "未评价";
        }
    }

    /**
     * Layout for the head bar's right slot; initView sets its image to the share icon.
     */
    @Override
    public int needCustomHeadRightLayout() {
        return R.layout.head_right_imageview;
    }

    /**
     * Renders one performance slot from the map built by buildClassPerformanceItem.
     */
    public class ClassPerformanceAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

        public ClassPerformanceAdapter() {
            super(R.layout.item_class_rerformance, new ArrayList<>());
        }

        @Override
        public void convert(BaseViewHolder helper, Map<String, Object> item) {
            // "isCur" holds a Boolean, so its text form is compared; a non-current slot hides the
            // marker but keeps its space.
            if (item.get("isCur").toString().equals("false")) {
                helper.getView(R.id.tv_cur).setVisibility(View.INVISIBLE);
            } else
                helper.getView(R.id.tv_cur).setVisibility(View.VISIBLE);
            // -1 means no level: the flag is hidden and no image is set.
            int ic_flag = (int) item.get("ic_flag");
            if (ic_flag != -1)
                helper.setImageResource(R.id.iv_flag, ic_flag);
            helper.setVisible(R.id.iv_flag, ic_flag != -1);
            int offset = (int) item.get("offset");
            // The level's offset becomes the flag's bottom margin; -1 leaves whatever margin the
            // view already has.
            if (offset != -1) {
                ((RelativeLayout.LayoutParams) helper.<ImageView>getView(R.id.iv_flag).getLayoutParams()).setMargins(0, 0, 0, offset);
            }

        }
    }

    /**
     * Single-choice list of score entries; selecting one shows its name and page images in the
     * song section.
     */
    public class ScoreAdapter extends BaseQuickAdapter<CommentReportBean.UserPerms, BaseViewHolder> {

        public ScoreAdapter() {
            super(R.layout.item_report_score, new ArrayList<>());
        }

        @Override
        public void convert(BaseViewHolder helper, CommentReportBean.UserPerms item) {
            CheckBox ckbCheck = helper.getView(R.id.ck_score);
            ckbCheck.setText(item.getOpermName());
            ckbCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Calling notifyDataSetChanged while the RecyclerView is computing layout throws,
                // which happens when setChecked below fires this listener during binding, so the
                // same update is posted to run after layout.
                if (rv_scoreList.isComputingLayout()) {
                    rv_scoreList.post(() -> {
                        item.setChecked(isChecked);
                        if (isChecked) {
                            for (CommentReportBean.UserPerms other : getData()) {
                                if (item != other) {
                                    other.setChecked(false);
                                }
                            }
                            tv_songName.setText(item.getOpermName());
                            songImageAdapter.setList(item.getPermImageUrls() == null ? new ArrayList<>() : item.getPermImageUrls());
                        }
                        notifyDataSetChanged();
                    });
                } else {
                    // The item's flag follows its checkbox (a toggle would flip again on every
                    // rebind). Only a change to checked clears every other entry, so at most one
                    // score stays checked, and updates the song name and image list.
                    item.setChecked(isChecked);
                    if (isChecked) {
                        for (CommentReportBean.UserPerms other : getData()) {
                            if (item != other) {
                                other.setChecked(false);
                            }
                        }
                        tv_songName.setText(item.getOpermName());
                        songImageAdapter.setList(item.getPermImageUrls() == null ? new ArrayList<>() : item.getPermImageUrls());
                    }
                    notifyDataSetChanged();
                }
            });
            // The listener is already attached, so restoring the stored state fires it whenever it
            // differs from the checkbox's current state; CompoundButton does not call back when
            // the state is unchanged.
            ckbCheck.setChecked(item.getChecked());
        }
    }

    /**
     * Loads each image URL into the row's image view; used for both song pages and lesson
     * screenshots.
     */
    public class SongImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SongImageAdapter() {
            super(R.layout.item_song_image, new ArrayList<>());
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            ImageLoader.withContext(CommentReportActivity.this.mContext)
                    .load(item)
                    .into((ImageView) helper.getView(R.id.iv_songImage));
        }
    }

    /**
     * Each item is a drawable resource id, one per flower received.
     */
    public class HarvestFlowersAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public HarvestFlowersAdapter() {
            super(R.layout.item_harvest_flowers_image, new ArrayList<>());
        }

        @Override
        public void convert(BaseViewHolder helper, Integer item) {
            helper.setImageResource(R.id.iv_harvest_flowers, item);
        }
    }
}
