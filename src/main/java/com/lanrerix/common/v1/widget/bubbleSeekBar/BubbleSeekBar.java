/*
 * Maps touch x onto a value from 0 to max along a track that is inset by the pressed thumb radius
 * on each side, and onDraw maps progress back to a thumb position. progress and max are the shared
 * state: setProgress and dragging clamp progress into 0..max, and ConfigBuilder.build() pulls
 * progress down when max shrinks. A touch that starts on the bar keeps parent scroll views from
 * taking the gesture until it ends.
 */
package com.lanrerix.common.v1.widget.bubbleSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek bar from 0 to max with a round thumb; max is set through getConfigBuilder().
 * Dragging reports each change with fromUser true, then onProgressReleased and
 * onProgressUpdated on release. setProgress reports onProgressChanged and onProgressUpdated
 * with fromUser false.
 */
public class BubbleSeekBar extends View {
    private static final int TRACK_COLOR = 0xFFDDDDDD;
    private static final int PROGRESS_COLOR = 0xFFFF8A00;

    /**
     * One paint serves the track, the progress line and the thumb; onDraw sets its width and color
     * each time before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float trackHeight;
    private final float thumbRadius;
    /**
     * Inset of the track at both ends, so the enlarged thumb still fits inside the view at 0 and
     * at max.
     */
    private final float thumbPressedRadius;
    /**
     * Never negative, because build() floors it at 0.
     */
    private float max = 100f;
    private float progress;
    private boolean dragging;
    private OnProgressChangedListener listener;

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void onProgressReleased(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void onProgressUpdated(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /**
     * Collects settings; build() applies them to the bar.
     */
    public class ConfigBuilder {
        /**
         * Starts from the bar's current max, so build() without max() leaves max as it was.
         */
        private float max;

        ConfigBuilder(float max) {
            this.max = max;
        }

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public void build() {
            // A negative max becomes 0. Progress is then lowered to the new max: progress 80 with
            // max(50) ends at 50, while a larger max leaves progress unchanged.
            BubbleSeekBar.this.max = Math.max(0f, max);
            progress = Math.min(progress, BubbleSeekBar.this.max);
            invalidate();
        }
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        trackHeight = 3 * density;
        thumbRadius = 7 * density;
        thumbPressedRadius = 10 * density;
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder(max);
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped, so with max 100, -5 becomes 0 and 150 becomes 100. Both
        // callbacks fire even when the value has not changed.
        this.progress = clamp(progress);
        invalidate();
        if (listener != null) {
            // The int is rounded to nearest: 49.5 is reported as 50.
            listener.onProgressChanged(this, Math.round(this.progress), this.progress, false);
            listener.onProgressUpdated(this, Math.round(this.progress), this.progress, false);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private float clamp(float value) {
        return Math.max(0f, Math.min(max, value));
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbPressedRadius;
    }

    private float trackWidth() {
        // This is 0 when the view is narrower than its padding plus both insets; onDraw and
        // followTouch treat that as an empty track.
        return Math.max(0f, getWidth() - getPaddingRight() - thumbPressedRadius - trackLeft());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the pressed thumb plus vertical padding, which is 60 px at density 3.
        // The width follows the parent's spec.
        int height = (int) Math.ceil(2 * thumbPressedRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float width = trackWidth();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: with track left 20, width 360 and progress 25 of max 100, thumbX is 110. With
        // max 0 the thumb stays at the left instead of dividing by zero.
        float thumbX = left + (max > 0f ? width * progress / max : 0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(trackHeight);
        paint.setColor(TRACK_COLOR);
        canvas.drawLine(left, centerY, left + width, centerY, paint);
        paint.setColor(PROGRESS_COLOR);
        canvas.drawLine(left, centerY, thumbX, centerY, paint);
        // The thumb grows while a drag is in progress.
        canvas.drawCircle(thumbX, centerY, dragging ? thumbPressedRadius : thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar leaves touches unconsumed, so they reach other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent views from intercepting the drag, for example to scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                // A press moves the thumb straight to the touch point.
                followTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                followTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                if (listener != null) {
                    // The values are captured once, so both callbacks get the same numbers even if
                    // the first callback changes progress.
                    int rounded = Math.round(progress);
                    float value = progress;
                    listener.onProgressReleased(this, rounded, value);
                    listener.onProgressUpdated(this, rounded, value, true);
                }
                return true;
            default:
                // Other actions are consumed so the gesture stays with the bar.
                return true;
        }
    }

    private void followTouch(float x) {
        float width = trackWidth();
        // Example at density 2 with no padding and a view 400 wide: left is 20 and the track is
        // 360 wide, so x 200 maps to (200 - 20) / 360 * 100 = 50. A touch past either end clamps
        // to 0 or max.
        float value = width > 0f ? clamp((x - trackLeft()) / width * max) : 0f;
        // When the value is unchanged the bar only redraws (which shows the pressed thumb on a
        // press) and reports nothing.
        if (value == progress) {
            invalidate();
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, Math.round(progress), progress, true);
        }
    }
}
