/*
 * Lets a student edit the requirement text for one scheduled course, record or replace a voice
 * note, play it back with a progress bar, and submit both to the schedule service. The requirement
 * bean from the launch data is the shared state: recording, playback, revoke and submit all read
 * and write its audio URL, duration, current position and play/pause flags. On submit, a newly
 * recorded file is first uploaded to OSS, and the upload callback writes the resulting URL into
 * the bean before calling postRequirement; without a new recording the request is sent directly. A
 * Timer task polls the shared VoicePlayer every 200 ms to move the seek bar, and the player's
 * completion and error listeners reset the bean and the controls.
 */
package com.lanrerix.student.classSchedule.ui.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lanrerix.common.v1.base.BaseActivity;
import com.lanrerix.common.v1.upload.alibabaoss.AliOssHelper;
import com.lanrerix.common.v1.upload.alibabaoss.BaseVODUploadCallback;
import com.lanrerix.common.v1.upload.alibabaoss.common.UploadStateType;
import com.lanrerix.common.v1.upload.alibabaoss.model.UploadFileInfo;
import com.lanrerix.common.v1.widget.bubbleSeekBar.BubbleSeekBar;
import com.lanrerix.student.R;
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleDetailBean;
import com.lanrerix.student.classSchedule.ui.widget.RecordVoiceBottomPopup;

import com.lanrerix.common.v1.widget.loadView.LoadingDialog;
import com.lanrerix.common.v1.eventbus.Event;
import com.lanrerix.common.v1.eventbus.EventBusUtils;
import com.lanrerix.common.v1.utils.VoicePlayer;
import com.lanrerix.student.base.BaseBean;
import app.prefs.JsonRequestBody;
import com.lanrerix.common.net.BaseObserver;
import com.lanrerix.common.ext.rx.scheduler.RxTransformers;
import com.lanrerix.common.core.widget.head.HeadHelper;
import com.lanrerix.student.data.api.ApiClient;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import app.constants.UserSession;
import app.schedule.callbacks.CourseRequirementsAnimHelper;
import app.schedule.callbacks.FileIdUpdater;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：课程要求
 */
public class CourseRequirementsActivity extends BaseActivity {
    @BindView(R.id.et_courseRequired)
    public EditText et_courseRequired;
    @BindView(R.id.tv_startTime)
    public TextView tv_startTime;
    @BindView(R.id.bsb_voiceComment)
    public BubbleSeekBar bsb_voiceComment;
    @BindView(R.id.tv_endTime)
    public TextView tv_endTime;
    @BindView(R.id.tv_start)
    public TextView tv_start;
    @BindView(R.id.tv_sumbitComment)
    public TextView tv_sumbitComment;
    @BindView(R.id.tv_play)
    public TextView tvPlay;
    @BindView(R.id.tv_pause)
    public TextView tvPause;
    @BindView(R.id.tv_revoke)
    public TextView tvRevoke;
    /**
     * 语音弹层
     */
    public RecordVoiceBottomPopup voicePopup;
    /**
     * 当前上课课程表Id
     */
    public Long courseScheduleId;
    /**
     * 课程要求
     */
    public CourseScheduleDetailBean.StudentRequirementBean requirement;
    /**
     * 打开页面时的录音地址和时长，撤销录音后恢复
     */
    private String openedAudioUrl;
    private int openedAudioDuration;
    /**
     * 播放进度条控制
     */
    public Timer playbackTimer = null;
    /**
     * 阿里Oss上传助手
     */
    public AliOssHelper ossHelper;
    /**
     * 加载框
     */
    public LoadingDialog loadingDialog;
    /**
     * Upload listener given to the OSS helper in initView; only the succeed and failed callbacks
     * add behaviour, and the others just delegate to the base class.
     */
    public final BaseVODUploadCallback uploadCallback = new BaseVODUploadCallback() {
        @Override
        public boolean onUploadStarted(UploadFileInfo info) {
            return super.onUploadStarted(info);
        }

        @Override
        public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
            super.onUploadProgress(info, uploadedSize, totalSize);
        }

        @Override
        public void onUploadSucceed(UploadFileInfo info) {
            super.onUploadSucceed(info);
            // onUploadSucceed still checks the status: FAIlURE shows a toast, calls
            // ossHelper.clear() and hides the loading dialog, while SUCCESS replaces the local
            // file path in the bean with the uploaded object's URL so that postRequirement sends a
            // remote address.
            if (info.getStatus() == UploadStateType.FAIlURE) { // 上传失败
                showToast("文件上传失败");
                ossHelper.clear();
                loadingDialog.hide();
            } else if (info.getStatus() == UploadStateType.SUCCESS) { // 上传成功，获取文件的 URL
                String url = ossHelper.getUrl(info.getObject());
                requirement.setAudioUrl(url);
                //提交课程要求
                postRequirement();
                // The loading dialog stays visible on this path; postRequirement's onFinish hides
                // it once the request ends.
                ossHelper.clear();
            }
        }

        @Override
        public void onUploadFailed(UploadFileInfo info, String code, String message) {
            super.onUploadFailed(info, code, message);
            // Hides the dialog shown by the submit click; the bean's audioUrl is left holding the
            // local file path that the submit click set.
            ossHelper.clear();
            loadingDialog.hide();
        }

        @Override
        public void onUploadRetryResume(UploadFileInfo info) {
            super.onUploadRetryResume(info);
        }


    };
    /**
     * 是否有新录制的音频文件
     * 如果有需要上传OSS
     */
    public boolean hasNewAudio = false;

    /**
     * 结束定时器
     */
    private void cancelPlaybackTimer() {
        // A cancelled java.util.Timer cannot schedule new tasks, so the field is nulled and
        // schedulePlaybackTimer builds a fresh timer on its next call.
        if (this.playbackTimer != null) {
            this.playbackTimer.cancel();
            this.playbackTimer = null;
        }
    }

    /**
     * 切换播放/暂停按钮的显示
     */
    private void updatePlayControls(boolean hasFilePath) {
        // true shows the pause button and hides play, for running playback; false does the
        // reverse.
        tvPause.setVisibility(hasFilePath ? View.VISIBLE : View.GONE);
        tvPlay.setVisibility(hasFilePath ? View.GONE : View.VISIBLE);
    }

    /**
     * Shifts a millisecond position back by one second; for a 5 s clip this gives 5 × 1000 − 1000
     * = 4000, which is used as the seek bar maximum and as the shown end time.
     */
    private int toMediaPosition(int localPosition) {
        return localPosition - 1000;
    }

    /**
     * Returns the smaller of the shifted duration and the player's current position, so the bar
     * never passes its maximum: with durationMs 5000 and the player at 4500 it returns 4000, and
     * with the player at 3000 it returns 3000.
     */
    private int clampPlaybackPosition(int durationMs) {
        int mediaPosition = toMediaPosition(durationMs);
        int currentPositionMs = (int) VoicePlayer.getInstance().getCurrentPosition();
        return mediaPosition > currentPositionMs ? currentPositionMs : mediaPosition;
    }

    /**
     * 安排播放
     */
    private void schedulePlaybackTimer() {
        // Reuses an existing timer after purging its cancelled tasks, then starts a new
        // PlaybackTimerTask with no delay; the task keeps the requirement bean as it is at this
        // call.
        if (this.playbackTimer == null) {
            this.playbackTimer = new Timer();
        } else {
            this.playbackTimer.purge();
        }
        //每200毫秒刷新播放进度
        this.playbackTimer.schedule(new PlaybackTimerTask(requirement), 0, 200);
    }

    /**
     * 提交课程要求
     */
    private void postRequirement() {
        // Sends the bean's current fields nested under "studentRequirement"; audioUrl holds the
        // OSS URL when a new recording was uploaded, and otherwise whatever the bean already had.
        Map<String, Object> requirementParam = new HashMap<>();
        requirementParam.put("id", requirement.getId());
        requirementParam.put("courseScheduleId", courseScheduleId);
        // Long.parseLong throws NumberFormatException for a non-numeric session user id, before
        // any request is built.
        requirementParam.put("userId", Long.parseLong(UserSession.getUserId()));
        requirementParam.put("requirementInfo", requirement.getRequirementInfo());
        requirementParam.put("audioUrl", requirement.getAudioUrl());
        requirementParam.put("audioDuration", requirement.getAudioDuration());
        Map<String, Object> params = new HashMap<>();
        params.put("studentRequirement", requirementParam);
        ApiClient.scheduleService()
                .submitRequirement(JsonRequestBody.create(params))
                .compose(bindToLifecycle())
                .compose(RxTransformers.applySchedulers())
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean result) {
                        // Posts event code 1003 for other subscribers, deletes the local recording
                        // only when a new one was uploaded, then leaves the screen.
                        EventBusUtils.post(Event.of(1003));
                        //删除声音文件
                        if (voicePopup != null && hasNewAudio) {
                            //删除录制的文件
                            voicePopup.deleteRecordingFile();
                        }
                        //返回上一页
                        onBack();
                    }

                    @Override
                    public void onFinish(boolean succeed) {
                        super.onFinish(succeed);
                        // Hides the dialog shown by the submit click, whatever the succeed flag
                        // is.
                        loadingDialog.hide();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_course_requirements;
    }

    @Override
    public void initView() {
        super.initView();
        mHeadViewHelper.setTitle("课程要求");
        //获取课程要求数据
        requirement = getData.getParcelable("requirement");
        //当前上课课程表Id
        courseScheduleId = requirement.getCourseScheduleId();
        openedAudioUrl = requirement.getAudioUrl();
        openedAudioDuration = requirement.getAudioDuration();
        //设置数据
        et_courseRequired.setText(TextUtils.isEmpty(requirement.getRequirementInfo()) ? "" : requirement.getRequirementInfo());
        //判断音频文件是否存在
        if (!TextUtils.isEmpty(requirement.getAudioUrl())) {
            //存在就将数据放入到音频条
            float durationMs = toMediaPosition(requirement.getAudioDuration() * 1000);
            // The end label and bar maximum use the shifted duration, so a 65 s clip gives 64000
            // ms and "01:04"; the bar and the start label resume at the position stored in the
            // bean.
            tv_endTime.setText(formatTime(durationMs));
            bsb_voiceComment.getConfigBuilder().max(durationMs).build();
            bsb_voiceComment.setProgress(requirement.getCurrentPosition());
            tv_startTime.setText(formatTime(requirement.getCurrentPosition()));
            //显示操作按钮
            tvPlay.setVisibility(View.VISIBLE);
        }
        // The OSS helper and loading dialog are created after the bean is read; the submit handler
        // and the upload callback both depend on them.
        ossHelper = ApiClient.createOssHelper(uploadCallback);
        this.loadingDialog = new LoadingDialog(this, 1);

    }

    @Override
    public void initListener() {
        super.initListener();
        //提交要求说明
        tv_sumbitComment.setOnClickListener(view -> {
            //要求内容
            requirement.setRequirementInfo(et_courseRequired.getText().toString().trim());
            //判断当前是否有音频文件
            if (voicePopup != null && !TextUtils.isEmpty(voicePopup.getFilePath())) {
                // A pending recording replaces the bean's audio with its local path and duration
                // and sets hasNewAudio, which sends the submission through the upload branch
                // below.
                requirement.setAudioUrl(voicePopup.getFilePath());
                requirement.setAudioDuration(voicePopup.getDuration());
                hasNewAudio = true;
            }
            //要求内容和音频文件不能同时为空
            if (TextUtils.isEmpty(requirement.getRequirementInfo()) && TextUtils.isEmpty(requirement.getAudioUrl())) {
                // This toast is shown when both the trimmed text and the audio URL are empty.
                showToast("课程要求或语音至少提交一项");
                return;
            }
            // The dialog is shown before either branch; it is hidden by the upload failure paths
            // or by postRequirement's onFinish.
            this.loadingDialog.show();
            //判断是否有录音信息，如果有需要给到oss在回调提交
            if (hasNewAudio) {
                //拼接地址路径
                StringBuilder objectKey = new StringBuilder("VIDEO/ASSISTANT/ANDROID/REQUIREMENT/");
                // With courseScheduleId 12 and a null requirement id, the key becomes
                // "VIDEO/ASSISTANT/ANDROID/REQUIREMENT/C12_R0_<current millis>.mp3"; the timestamp
                // keeps repeated uploads apart.
                objectKey.append("C").append(courseScheduleId);
                objectKey.append("_").append("R");
                objectKey.append(requirement.getId() == null ? "0" : requirement.getId());
                objectKey.append("_").append(System.currentTimeMillis()).append(".mp3");
                // Queues the local file, which audioUrl still holds at this point, under that key;
                // the upload callback then continues the submission.
                ossHelper.add(requirement.getAudioUrl(), objectKey.toString());
                //上传录音
                ossHelper.start();
            }
            //没有录音信息，直接提交要求说明
            else {
                //提交课程要求
                postRequirement();
            }
        });
        //按下录音
        tv_start.setOnLongClickListener(v -> {
            //弹出popup
            voicePopup = new RecordVoiceBottomPopup(mContext, (filePath, duration, endTime) -> {
                // Called by the popup when a recording ends: it stores the local path and duration
                // in the bean, sets the end label and the shifted bar maximum, and shows the play
                // and revoke buttons.
                requirement.setAudioUrl(filePath);
                requirement.setAudioDuration(duration);
                tv_endTime.setText(endTime);
                float durationMs = toMediaPosition(requirement.getAudioDuration() * 1000);
                bsb_voiceComment.getConfigBuilder().max(durationMs).build();
                //显示播放按钮
                updatePlayControls(false);
                tvRevoke.setVisibility(View.VISIBLE);
            });
            //弹出录音弹层
            new XPopup.Builder(mContext)
                    .setPopupCallback(new FileIdUpdater(this))
                    .enableDrag(false)
                    .customAnimator(new CourseRequirementsAnimHelper(this))
                    .asCustom(voicePopup)
                    .show();
            // Returning true consumes the long press so that it is not also treated as a normal
            // click.
            return true;
        });
        //播放录音
        tvPlay.setOnClickListener(v -> {
            //判断播放文件是否存在
            if (requirement != null && !TextUtils.isEmpty(requirement.getAudioUrl())) {
                //隐藏播放按钮，显示暂停按钮
                this.updatePlayControls(true);
                //创建并安排播放进度
                this.schedulePlaybackTimer();
                //判断是否是暂停后继续播放
                if (requirement.isPause()) {
                    //取消暂停状态
                    requirement.setPause(false);
                    //标记为播放状态
                    requirement.setPlay(true);
                    //继续播放，点到哪里播哪里
                    VoicePlayer.getInstance().resume();
                } else {
                    //标记为播放状态
                    requirement.setPlay(true);
                    // A fresh play resets the end label and bar maximum, then starts the player at
                    // the bean's stored position; a paused play only resumes where the player
                    // stopped.
                    float durationMs = toMediaPosition(requirement.getAudioDuration() * 1000);
                    tv_endTime.setText(this.formatTime(durationMs));
                    bsb_voiceComment.getConfigBuilder().max(durationMs).build();
                    //从设置的进度开始播放
                    bsb_voiceComment.setProgress(requirement.getCurrentPosition());
                    //媒体音频播放器播放
                    VoicePlayer.getInstance().play(requirement.getAudioUrl(), requirement.getCurrentPosition());
                }
            }
        });
        //暂停播放
        tvPause.setOnClickListener(v -> {
            //判断是否再播放情况
            if (requirement.isPlay()) {
                //设置播放状态
                requirement.setPlay(false);
                //标记为暂停状态
                requirement.setPause(true);
                //停止定时器
                this.cancelPlaybackTimer();
                //暂停播放
                VoicePlayer.getInstance().pause();
            }
            //显示播放按钮，隐藏暂停按钮
            this.updatePlayControls(false);
        });
        //撤销录音
        tvRevoke.setOnClickListener(v -> {
            // Acts only after a recording popup has been opened: it stops any playback, deletes
            // the recorded file and restores the audio URL and duration the screen opened with.
            if (voicePopup != null) {
                //判断是否再播放情况
                if (requirement.isPlay()) {
                    //设置播放状态
                    requirement.setPlay(false);
                    //标记为暂停状态
                    requirement.setPause(true);
                    //停止定时器
                    this.cancelPlaybackTimer();
                    //暂停播放
                    VoicePlayer.getInstance().pause();
                }
                //清空录音信息
                voicePopup.deleteRecordingFile();
                requirement.setAudioUrl(openedAudioUrl);
                requirement.setAudioDuration(openedAudioDuration);
                //隐藏操作按钮并提示
                tvRevoke.setVisibility(View.GONE);
                tvPlay.setVisibility(View.GONE);
                tvPause.setVisibility(View.GONE);
                showToast("撤销成功！");
            }
        });
        // Dragging the bar pauses playback through onProgressChanged, and releasing it restarts
        // the timer and seeks the player to the released progress.
        bsb_voiceComment.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressUpdated(final BubbleSeekBar bubbleSeekBar, final int progress, final float progressFloat, final boolean fromUser) {

            }

            @Override
            public void onProgressReleased(final BubbleSeekBar bubbleSeekBar, final int progress, final float progressFloat) {
                // The timer is cancelled and rebuilt so that only the new task drives the bar
                // after the seek.
                cancelPlaybackTimer();
                //创建并安排播放进度
                schedulePlaybackTimer();
                requirement.setCurrentPosition(0);
                //标记为播放状态
                requirement.setPlay(true);
                VoicePlayer.getInstance().seekTo(progress, requirement.getAudioUrl());
                //从设置的进度开始播放
                bsb_voiceComment.setProgress(requirement.getCurrentPosition());
            }

            @Override
            public void onProgressChanged(final BubbleSeekBar bubbleSeekBar, final int progress, final float progressFloat, final boolean fromUserTouch) {
                // Every progress change, including those from the timer task, refreshes the start
                // label; only a user touch stops the timer and pauses the player.
                tv_startTime.setText(formatTime(progress));
                if (fromUserTouch) {
                    cancelPlaybackTimer();
                    requirement.setPlay(false);
                    VoicePlayer.getInstance().pause();
                }
            }
        });
        // 媒体音频播放器
        final IMediaPlayer mediaPlayer = VoicePlayer.getInstance().getMediaPlayer();
        // 播放完毕
        IMediaPlayer.OnCompletionListener onEnd = player -> { // 播放完毕
            // Resets only when this screen flagged playback as active: it rewinds the bean's
            // position and the bar to 0 and stops the timer.
            if (requirement.isPlay()) {
                //停止播放按钮状态
                requirement.setPlay(false);
                //播放完成设置为开始的位置
                requirement.setCurrentPosition(0);
                //显示播放按钮，隐藏暂停按钮
                updatePlayControls(false);
                //从设置的进度开始播放
                bsb_voiceComment.setProgress(requirement.getCurrentPosition());
                //停止播放计时器
                cancelPlaybackTimer();
            }
        };
        // The completion handler is kept in a local variable so that the error listener below can
        // reuse it.
        mediaPlayer.setOnCompletionListener(onEnd);
        // 播放错误
        mediaPlayer.setOnErrorListener((player, what, extra) -> { // 播放错误
            // An error ends playback as completion does; replaying would only raise the same
            // error again.
            onEnd.onCompletion(player);
            return true;
        });
    }

    /**
     * 将毫秒转换为 分:秒 格式
     */
    private String formatTime(float duration) {
        // Converts to whole minutes and seconds, truncating; 65999 ms becomes 65.999 s, so the
        // result is "01:05".
        duration = duration / 1000;
        int minutes = (int) duration / 60;
        int seconds = (int) duration % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void onHeadClick(HeadHelper.Position type, View view) {
        if (type == HeadHelper.Position.LEFT) {
            // The header's left button deletes the recording only when a submit has already set
            // hasNewAudio; other header positions go straight to the base class.
            if (voicePopup != null && hasNewAudio) {
                //删除录制的文件
                voicePopup.deleteRecordingFile();
            }
        }
        super.onHeadClick(type, view);
    }

    @Override
    public void onBackPressed() {
        // The back key deletes any file the popup holds, whether or not it was submitted.
        if (voicePopup != null) {
            //删除录制的文件
            voicePopup.deleteRecordingFile();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        cancelPlaybackTimer();
        // VoicePlayer is shared through getInstance, so this screen releases it when it is
        // destroyed.
        VoicePlayer.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player without changing the bean's flags; the timer keeps running, but
        // PlaybackTimerTask updates only while the player reports that it is playing.
        VoicePlayer.getInstance().pause();
    }

    /**
     * 播放进度任务
     */
    public class PlaybackTimerTask extends TimerTask {
        /**
         * Runs on the Timer's background thread and holds its own reference to the bean and the
         * full duration in milliseconds, computed at construction.
         */
        public CourseScheduleDetailBean.StudentRequirementBean requirement;
        //总时长
        public int durationMs;

        public PlaybackTimerTask(CourseScheduleDetailBean.StudentRequirementBean requirement) {
            this.requirement = requirement;
            //时间转毫秒
            this.durationMs = requirement.getAudioDuration() * 1000;
        }

        @Override
        public void run() {
            if (VoicePlayer.getInstance().isPlaying()) {//媒体音频播放器正在播放
                if (requirement.isPlay()) {//当前播放中为此音频，
                    // Updates only while the player is playing and the bean is flagged as playing;
                    // the clamped position is stored in the bean and pushed to the bar and label
                    // through runOnUiThread, because views must not be touched from the timer
                    // thread.
                    int position = clampPlaybackPosition(durationMs);
                    requirement.setCurrentPosition(position);
                    runOnUiThread(() -> {
                        bsb_voiceComment.setProgress(position);
                        tv_startTime.setText(formatTime(position));
                    });
                }
            }
        }
    }
}
