/*
 * Turns a button into a hold-to-record control. A press changes the button face. A long press asks
 * the VoiceRecorderManager to prepare, and its onPrepared callback goes through the handler to set
 * recording, show the dialog and start a 100 ms timer thread. The timer thread counts
 * recordSeconds and posts volume messages back to the handler, which drives DialogManager. Moves
 * switch between the recording and cancel states through a bounds check. A release reports the
 * take, cancels it, or shows a too-short prompt whose delayed finish message later resets the
 * flags shared by the touch code, the handler and the timer thread.
 */
package com.lanrerix.common.widget.audiorecording;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.lanrerix.common.R;

import lib.core.base.common.utils.VoiceRecorderManager;

/**
 * 自定义按钮，实现录音功能
 */
public class AudioRecorderButton extends AppCompatButton implements View.OnLongClickListener, VoiceRecorderManager.AudioStateListener {

    /**
     * The three button states; setState compares against them, so only a real change repaints the
     * button and the dialog.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_CANCEL = 3;
    /**
     * Current state, read on release to decide whether the take is reported or cancelled.
     */
    public int state = STATE_NORMAL;
    /**
     * Slack in pixels allowed above and below the button before a move counts as leaving it; left
     * and right get none, see isOutOfBounds.
     */
    public static final int OUT_OF_BOUNDS_MARGIN = 50;
    /**
     * Written on the main thread by the handler and resetState, read by the timer thread's loop;
     * volatile so the loop sees false and stops after a reset.
     */
    public volatile boolean recording = false;
    public boolean cancelled = false;//标记：手指是否在View（录音按钮）内，校验当前手指状态，决定何时取消录音通过发送取消或完成消息
    public boolean released = false;//标记：手指是否释放了控件，校验当前手指状态，决定何时更新显示的音量等级
    public boolean longPressed = false;//标记：控件是否被长按了，校验当前手指状态，决定何时完成录音
    public DialogManager dialogManager;
    public VoiceRecorderManager recorder;
    /**
     * Built up by the timer thread in 0.1 s steps and set back to zero by resetState.
     */
    public float recordSeconds;
    /**
     * Passed to the recorder when asking for a level; DialogManager turns the returned level into
     * a mipmap named v plus the number.
     */
    public static final int VOICE_LEVEL_COUNT = 7;
    /**
     * A take released in STATE_RECORDING under this is discarded with the too-short prompt;
     * release at 0.6 s gives the prompt, at 1.2 s the take is reported.
     */
    public static final float MIN_RECORD_SECONDS = 1.0f;//最短录制时间 单位：秒
    /**
     * Handler message codes, separate from the STATE values even though the numbers coincide.
     */
    public static final int MSG_START_RECORDING = 1;
    public static final int MSG_UPDATE_VOLUME = 2;
    public static final int MSG_FINISH = 3;
    //声音文件保存路径
    public static final String AUDIO_RECORD_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.lanrerix/AudioRecorder";

    /**
     * Only the normal-release branch of onTouchEvent calls this; cancelled and too-short takes
     * never reach it.
     */
    public interface OnAudioRecordFinishListener{
        /**
         * 录音完成后，调用的监听器
         * @param timeInSeconds 单位：秒
         * @param path 文件储存路径
         */
        void onFinish(float timeInSeconds, String path);
    }
    public OnAudioRecordFinishListener finishListener;

    public void setAudioRecorderFinishListener(OnAudioRecordFinishListener listener){
        finishListener = listener;
    }

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    /**
     * Wiring order: dialog helper, recorder with this as its state listener, long-click listener,
     * then the handler and timer runnable that the callbacks use later.
     */
    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialogManager = new DialogManager(getContext());

        recorder = VoiceRecorderManager.getInstance(AUDIO_RECORD_DIR);//提供录音功能的工具类
        recorder.setAudioStateListener(this);//设置回调，准备完毕开始录音
        setOnLongClickListener(this);//设置长按回调

        // Built without a looper argument, so messages run on the constructing thread; the timer
        // thread and the recorder callback reach the dialog only through it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Recording counts as started only here, after the recorder reports ready; a
                    // release before this finds recording false and takes the too-short branch.
                    case MSG_START_RECORDING:
                        recording = true;
                        dialogManager.show();
                        // A new timer thread per start; it ends by itself once resetState clears
                        // recording.
                        new Thread(timerRunnable).start();
                        break;
                    case MSG_UPDATE_VOLUME:
                        dialogManager.updateVolume(recorder.getVoiceLevel(VOICE_LEVEL_COUNT));
                        break;
                    case MSG_FINISH:
                        dialogManager.dismiss();
                        // Reached after the too-short delay, so the flags stay set while the
                        // prompt is visible.
                        resetState();
                        break;
                }
            }
        };

        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps 100 ms, so ten passes add about one second.
                while (recording){
                    try {
                        Thread.sleep(100);
                        recordSeconds+=0.1f;//录音计时
                        // After the finger leaves the bounds or lifts, level updates stop, so the
                        // cancel and too-short prompts are not overwritten while the loop still
                        // counts.
                        if(!cancelled && !released){
                            handler.sendEmptyMessage(MSG_UPDATE_VOLUME);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Only posts a message, so the start work runs on the handler's thread whatever thread the
     * recorder calls from.
     */
    @Override
    public void onPrepared() {//当录音准备完毕后，得到此回调
        handler.sendEmptyMessage(MSG_START_RECORDING);//发送消息开始录音
    }

    /**
     * Inside means 0 <= x <= width and -50 <= y <= height + 50; for a 100-pixel-tall button, y =
     * 140 is still inside, while y = -60 or x = -1 is outside.
     */
    private boolean isOutOfBounds(int x,int y){
        return ! (x>=0 && x<=getWidth() && y>=-OUT_OF_BOUNDS_MARGIN && y<=(getHeight()+OUT_OF_BOUNDS_MARGIN));
    }

    @Override
    public boolean onLongClick(View v) {
        // Only a long press prepares the recorder; ACTION_DOWN alone just changes the button face.
        longPressed = true;
        recorder.prepareAudio();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://手指按下
                // No dialog is showing yet, so only the background and text change here.
                setState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE://手指移动
                // Moves before recording starts leave the state alone, so sliding away during
                // preparation is not taken as a cancel.
                if (recording) {//正在录音
                    cancelled = isOutOfBounds(x,y);//判断手指是否已移出控件一定范围之外
                    if(cancelled){
                        setState(STATE_CANCEL);//显示手指移动到了按钮之外，显示离开会出取消
                    }else{
                        setState(STATE_RECORDING);//显示手指移动到了了按钮内
                    }
                }
                break;
            case MotionEvent.ACTION_UP://手指松开
                // Set first so the timer stops posting level updates whichever branch follows.
                released = true;//标记手指已松开按钮
                // A short tap never prepared the recorder, so the flags are cleared and the base
                // class handles the event.
                if(!longPressed){//手指未长按按钮
                    resetState();
                    return super.onTouchEvent(event);
                }
                // Two cases give the prompt: release before onPrepared set recording, or release
                // in STATE_RECORDING under MIN_RECORD_SECONDS. A short release in STATE_CANCEL
                // skips this and is cancelled below.
                if (!recording || (recordSeconds < MIN_RECORD_SECONDS && state == STATE_RECORDING)){
                    //若按钮未录音或者若小于最短录音时间
                    if (!recording){
                        // The dialog is otherwise opened only by MSG_START_RECORDING, so it must
                        // be shown for showTooShort to have anything to draw on.
                        dialogManager.show();
                    }
                    dialogManager.showTooShort();//提示录音时间过短
                    // The flags are not reset here; MSG_FINISH resets them after the delay.
                    handler.sendEmptyMessageDelayed(MSG_FINISH,1300);//延迟1.3秒关闭“录音时间过短”的提示对话框
                    recorder.cancel();//取消当次录音
                    return super.onTouchEvent(event);
                }
                //正常结束录音
                if (state == STATE_RECORDING){//手指处于录音状态，此时释放按钮，视为结束录音
                    // The recorder is released before the path is read; the seconds passed on are
                    // the timer's count.
                    recorder.release();//结束当次录音
                    if(finishListener!=null){
                        finishListener.onFinish(recordSeconds, recorder.getCurrentFilePath());//将录音的参数传递出去
                    }
                }else if(state == STATE_CANCEL){//手指移动到按钮外后释放，取消录音
                    recorder.cancel();//取消当次录音
                }
                // The finish and cancel paths close the dialog and clear flags at once, unlike the
                // too-short path.
                dialogManager.dismiss();
                resetState();
                break;
            case MotionEvent.ACTION_CANCEL://手势被父控件拦截，取消录音
                // As a release outside the button; without a long press there is no take to cancel.
                if (longPressed) {
                    recorder.cancel();
                    dialogManager.dismiss();
                }
                resetState();
                break;
        }
        // Passing the event to the base class is what lets the view detect the long press and call
        // onLongClick.
        return super.onTouchEvent(event);
    }

    /**
     * 用此变量记录当前按钮所处的状态
     */
    private void setState(int state){
        // Same-state calls return early, so repeated moves inside the bounds do not redraw or
        // touch the dialog again.
        if(this.state == state)
            return;
        this.state = state;
        switch(state){
            case STATE_NORMAL:
                setBackgroundResource(R.drawable.shape_btn_recorder_normal);
                setText(R.string.str_recorder_normal);
                break;
            case STATE_RECORDING:
                setBackgroundResource(R.drawable.shape_btn_recording);
                setText(R.string.str_recording);
                // Has an effect only once the dialog is showing.
                dialogManager.showRecording();
                break;
            case STATE_CANCEL:
                setBackgroundResource(R.drawable.shape_btn_recording);
                setText(R.string.str_recorder_cancel);
                dialogManager.showCancel();
                break;
        }
    }

    public Runnable timerRunnable;

    /**
     * Receives start messages from the recorder callback, level messages from the timer thread and
     * the delayed finish after a too-short take.
     */
    public Handler handler;

    /**
     * Clearing recording ends the timer loop; setState runs last so the button returns to its
     * normal face.
     */
    private void resetState() {
        recording = false;
        longPressed = false;
        cancelled = false;
        released = false;
        recordSeconds = 0f;
        setState(STATE_NORMAL);
    }
}
