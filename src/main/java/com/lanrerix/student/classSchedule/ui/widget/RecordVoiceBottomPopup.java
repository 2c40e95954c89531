/*
 * Records a voice clip while the user holds a button, inside a bottom popup, then offers cancel or
 * save. Touch-down picks a new file path and starts the shared VoiceRecorderManager; release stops
 * it, or cancels it if the take is too short. Two timers started in onCreate tick on background
 * threads and only post message codes to uiHandler, which changes views on the main thread. Saving
 * passes the path and duration to RecordSaveListener and sets isSaved so onDismiss keeps the file;
 * any other dismissal deletes it and cancels both timers.
 */
package com.lanrerix.student.classSchedule.ui.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.BottomPopupView;
import com.lanrerix.student.R;

import lib.shared.common.core.util.AppUtils;
import com.lanrerix.common.utils.ToastUtils;
import lib.core.base.common.utils.PathUtils;
import lib.core.base.common.utils.VoiceRecorderManager;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * <pre>
 *     desc   : 录音底部弹窗
 * </pre>
 */
public class RecordVoiceBottomPopup extends BottomPopupView {
    /**
     * Called directly from the save click with no null check, so the popup needs a listener to
     * save.
     */
    private final RecordSaveListener listener;

    /**
     * A touch-down within 500 ms of the last accepted one is rejected with a toast instead of
     * starting a recording.
     */
    public static final int CLICK_DEBOUNCE_MS = 500;

    /**
     * 最长录音时间
     */
    public static final int MAX_DURATION_SECONDS = 300;

    /**
     * Values passed to updateUiForState: prompt before a take or after a too-short one, recording
     * while the button is held, saved once a take ends.
     */
    public static final int STATE_PROMPT = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_RECORDING_ALT = 1;
    public static final int STATE_SAVED = 2;

    // 录音计时（秒）
    private int duration = 0;

    /**
     * 文件id
     */
    private String fileId;

    /**
     * 上次点击时间，用于防抖
     */
    private long lastClickTime = 0;

    /**
     * 文件路径
     */
    private String filePath;

    // 是否正在录制
    private boolean isRecording = false;

    /**
     * 是否点击了保存按钮
     */
    private boolean isSaved = false;

    /**
     * 录制时间秒级定时器
     */
    private Timer durationTimer = new Timer();
    /**
     * Runs on the timer thread once a second. While recording it counts whole seconds and posts 2
     * to redraw the clock; at 300 it posts 3 so the main thread ends the take. Ticks while not
     * recording do nothing.
     */
    private TimerTask durationTask = new TimerTask() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            duration++;
            uiHandler.sendEmptyMessage(2);
            if (duration >= MAX_DURATION_SECONDS) {
                uiHandler.sendEmptyMessage(3);
            }
        }
    };

    /**
     * 录制时间精确定时器
     */
    private Timer volumeTimer = new Timer();
    /**
     * Runs every 100 ms while recording. It adds a tenth of a second to preciseDuration, which is
     * the measure for the one-second minimum, and posts 1 so the volume bars follow the
     * microphone.
     */
    private TimerTask volumeTask = new TimerTask() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            preciseDuration += 0.1f;
            // 发送消息给UI线程
            uiHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Bound to the main looper so messages from the timer threads touch views on the UI thread. It
     * drops every message once the context is no longer alive.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(!AppUtils.isContextAlive(getContext())){
                return;
            }
            switch (msg.what) {
                case 1:
                    int volume = VoiceRecorderManager.getInstance().getVolume();
                    updateVolumeBars(volume);
                    break;
                case 2:
                    // The clock is not updated during the first second, so the "00.00" set by the
                    // recording state stays until then.
                    if (preciseDuration < 1) {
                        return;
                    }
                    // Example: duration 75 gives m 1 and s 15, shown as "01:15"; the 300-second
                    // limit keeps minutes to two digits.
                    Integer m = duration / 60;
                    Integer s = duration % 60;
                    timeTextView.setText((m < 10 ? "0" + m : m + "") + ":" + (s < 10 ? "0" + s : s + ""));
                    break;
                case 3:
                    // Stops the ticks too, so the limit is handled once.
                    isRecording = false;
                    ToastUtils.show("录音时长最多为5分钟");
                    updateUiForState(STATE_SAVED);
                    // If the finger is still down, the later release finds isRecording false and
                    // preciseDuration above one, so it changes nothing more.
                    VoiceRecorderManager.getInstance().stopRecord();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dark marks a lit volume bar, light an unlit one.
     */
    public static final int VOLUME_DARK_COLOR = Color.parseColor("#ff353535");
    public static final int VOLUME_LIGHT_COLOR = Color.parseColor("#ffdbdbdb");

    // UI组件
    private TextView timeTextView;
    private ImageView leftVolumeView, rightVolumeView;
    private ImageButton voiceButton;
    private TextView cancelView, saveView, speakHintView;
    private float preciseDuration;
    /**
     * Each drawable is expected to hold ten GradientDrawable layers at indexes 0 to 9, which
     * updateVolumeBars recolours one by one.
     */
    private LayerDrawable leftVolumeDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.record_voice_volume_left);
    private LayerDrawable rightVolumeDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.record_voice_volume_right);

    public RecordVoiceBottomPopup(@NonNull Context context, RecordSaveListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 请求录音权限
     */
    private void requestRecordPermission() {
        // The granted callback is empty, so the user must press the button again after granting
        // the permission.
        AndPermission.with(getContext()).runtime().permission(Manifest.permission.RECORD_AUDIO).onGranted(permissions -> {

        }).onDenied(permissions -> {
            ToastUtils.show("请打开录音权限");
        }).start();
    }

    /**
     * 生成文件名
     */
    private String generateFileName() {
        Long currentTimeMillis = System.currentTimeMillis();
        // A random UUID followed by the current milliseconds and ".mp3", so each take gets its own
        // name.
        return UUID.randomUUID().toString() + currentTimeMillis + ".mp3";
    }

    /**
     * 更新UI状态
     */
    private void updateUiForState(int state) {
        // Only the saved state changes the button's enabled flag: it disables the button so a
        // finished take cannot be replaced, and no state enables it again.
        switch (state) {
            case STATE_PROMPT:
                timeTextView.setText("请说话");
                leftVolumeView.setVisibility(View.GONE);
                rightVolumeView.setVisibility(View.GONE);
                voiceButton.setImageResource(R.drawable.ic_voice_normal);
                speakHintView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                saveView.setVisibility(View.GONE);
                speakHintView.setText("长按录音");
                break;
            case STATE_RECORDING:
                timeTextView.setText("00.00");
                leftVolumeView.setVisibility(View.VISIBLE);
                rightVolumeView.setVisibility(View.VISIBLE);
                voiceButton.setImageResource(R.drawable.ic_voice_seleced);
                speakHintView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                saveView.setVisibility(View.GONE);
                speakHintView.setText("松开保存录音");
                break;

            case STATE_SAVED:
                leftVolumeView.setVisibility(View.GONE);
                rightVolumeView.setVisibility(View.GONE);
                voiceButton.setImageResource(R.drawable.ic_voice_normal);
                voiceButton.setClickable(false);
                voiceButton.setEnabled(false);
                speakHintView.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                saveView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 更新音量条
     */
    private void updateVolumeBars(int volume) {
        // 计算要高亮显示的条数（1-10）
        int volumeLevel;
        // Maps the recorder volume to a level from 1 to 10. Example: 150 passes the first two
        // tests and lands on level 3; 2000 falls through to 10.
        if (volume <= 50) {
            volumeLevel = 1;
        } else if (volume > 50 && volume <= 100) {
            volumeLevel = 2;
        } else if (volume > 10 && volume <= 200) {
            volumeLevel = 3;
        } else if (volume > 200 && volume <= 300) {
            volumeLevel = 4;
        } else if (volume > 300 && volume <= 400) {
            volumeLevel = 5;
        } else if (volume > 400 && volume <= 600) {
            volumeLevel = 6;
        } else if (volume > 600 && volume <= 800) {
            volumeLevel = 7;
        } else if (volume > 800 && volume <= 1100) {
            volumeLevel = 8;
        } else if (volume > 1100 && volume <= 1800) {
            volumeLevel = 9;
        } else {
            volumeLevel = 10;
        }
        // 更新 柱子颜色
        for (int i = 0; i < 10; i++) {
            // The two sides are mirrored. At level 3, left layers 7, 8 and 9 turn dark, and right
            // layers 0, 1 and 2.
            int leftColor = (9 - i >= volumeLevel) ? VOLUME_LIGHT_COLOR : VOLUME_DARK_COLOR;
            GradientDrawable leftGradientDrawable = (GradientDrawable) leftVolumeDrawable.getDrawable(i);
            leftGradientDrawable.setColor(leftColor);
            // The recoloured layer is put back and the drawable set on the view again so that the
            // view redraws.
            leftVolumeDrawable.setDrawableByLayerId(leftVolumeDrawable.getId(i), leftGradientDrawable);
            leftVolumeView.setImageDrawable(leftVolumeDrawable);

            int rightColor = (i < volumeLevel) ? VOLUME_DARK_COLOR : VOLUME_LIGHT_COLOR;
            GradientDrawable rightGradientDrawable = (GradientDrawable) rightVolumeDrawable.getDrawable(i);
            rightGradientDrawable.setColor(rightColor);
            rightVolumeDrawable.setDrawableByLayerId(rightVolumeDrawable.getId(i), rightGradientDrawable);
            rightVolumeView.setImageDrawable(rightVolumeDrawable);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_record_voice;
    }

    @Override
    public void onDismiss() {
        // Order matters: the recorder is stopped before the file is deleted, and the timers are
        // cancelled last. Cancelled timers cannot be scheduled again.
        super.onDismiss();

        // A recording still running is stopped, so the recorder lets go of the microphone; its
        // unsaved file is deleted below.
        if (isRecording) {
            isRecording = false;
            VoiceRecorderManager.getInstance().stopRecord();
        }
        // 如果文件未保存，需要删除文件
        if (!isSaved) {
            int result = deleteRecordingFile();
            // Result 1 means a file existed and was deleted, so the toast does not appear when no
            // take was made.
            if (result == 1) {
                ToastUtils.show("未点击保存，文件已删除");
            }
        }

        durationTask.cancel();
        durationTimer.cancel();
        volumeTask.cancel();
        volumeTimer.cancel();
    }

    /**
     * 删除已录制的文件
     */
    public int deleteRecordingFile() {
        // Returns -1 when there is no file, 0 when deletion failed and 1 when it succeeded; the
        // path and duration are reset in every case.
        int result = -1;
        File file = getFile();
        try {
            if (file != null && file.exists()) {
                boolean delete = file.delete();
                if (delete) {
                    result = 1;
                } else {
                    result = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        filePath = "";
        duration = 0;
        return result;
    }

    /**
     * Only an accepted press updates lastClickTime, so rejected presses are measured against the
     * last accepted one.
     */
    public boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < CLICK_DEBOUNCE_MS) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public int getDuration() {
        return duration;
    }

    public File getFile() {
        File file = null;
        try {
            // Before any recording filePath is null, so this constructor throws
            // NullPointerException, which is caught, and null is returned.
            file = new File(filePath);
        } catch (Exception e) {

        }
        return file;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Must be set before a recording starts, because touch-down uses it to pick the voice
     * directory through PathUtils.
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    // 录音保存回调接口
    public interface RecordSaveListener {
        /**
         * durationText uses the same "mm:ss" form as the on-screen clock.
         */
        void onRecordSaved(String filePath, int duration, String durationText);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timeTextView = findViewById(R.id.tv_titleOrTimes);
        leftVolumeView = findViewById(R.id.iv_left);
        rightVolumeView = findViewById(R.id.iv_right);
        voiceButton = findViewById(R.id.iv_voice);
        speakHintView = findViewById(R.id.tv_speak);
        cancelView = findViewById(R.id.tv_cancel);
        saveView = findViewById(R.id.tv_save);
        // Both timers run for the popup's whole life; isRecording decides whether a tick does
        // anything.
        durationTimer.schedule(durationTask, 0, 1000);//立刻开始，每隔1s执行一次
        volumeTimer.schedule(volumeTask, 0, 100);//立刻开始，每隔0.1s执行一次
        // 设置按钮触摸监听
        voiceButton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isRapidClick()) {
                        ToastUtils.show("请不要频繁点击哦");
                        return true;
                    }
                    // Without the permission the press is consumed and no recording starts; the
                    // permission request runs instead.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestRecordPermission();
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return true;
                    }
                    // Counters are reset before isRecording is set, so the first ticks of this
                    // take count from zero.
                    preciseDuration = 0f;
                    duration = 0;
                    isRecording = true;
                    updateUiForState(STATE_RECORDING);
                    // Each fileId gets its own voice folder, created on first use.
                    File folder = new File(PathUtils.getVoiceDir(fileId));
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    filePath = folder.getAbsolutePath() + File.separator + generateFileName();
                    VoiceRecorderManager.getInstance().setOutputPath(filePath);
                    VoiceRecorderManager.getInstance().startRecord();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A cancelled touch ends like a release. Releases under about one second
                    // cancel the recording and return to the prompt state.
                    if (preciseDuration < 1) {
                        isRecording = false;
                        ToastUtils.show("时间太短，录音失败");
                        updateUiForState(STATE_PROMPT);
                        VoiceRecorderManager.getInstance().cancelRecord();
                        // The recorder is cancelled, not stopped, and the prompt state lets the
                        // user hold the button again.
                        return false;
                    }
                    // If the five-minute limit already ended the take, isRecording is false and
                    // the release does nothing.
                    if (isRecording) {
                        updateUiForState(STATE_SAVED);
                        isRecording = false;
                        VoiceRecorderManager.getInstance().stopRecord();
                    }
                    break;
            }
            return false;
        });

        // 设置取消按钮点击监听
        cancelView.setOnClickListener(v -> {
            dismiss();
        });

        // 设置保存按钮点击监听
        saveView.setOnClickListener(v -> {
            // Example: a take of 8 seconds is reported as "00:08".
            Integer m = duration / 60;
            Integer s = duration % 60;
            String durationText = (m < 10 ? "0" + m : m + "") + ":" + (s < 10 ? "0" + s : s + "");
            listener.onRecordSaved(filePath, duration, durationText);
            // onDismiss() deletes the file unless isSaved is true, so this is set once the listener
            // has the path.
            isSaved = true;
            dismiss();
        });
        // The popup opens in the prompt state, with the volume bars and the cancel and save views
        // hidden.
        updateUiForState(STATE_PROMPT);
    }
}
