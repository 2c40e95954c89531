// Stand-in for RatingView (com.github.ornolfr.ratingview), which no registry serves: only the members this app calls.
package com.github.ornolfr.ratingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars showing a rating from 0 to 5; a fractional rating fills part of a star. While the
 * view is enabled and not an indicator (app:is_indicator="true" shows a rating read-only), touching
 * or dragging over it sets a whole-star rating and tells the listener.
 */
public class RatingView extends View {
    /**
     * The star count and both colours are fixed in this stub, and each star is drawn as a path;
     * the library takes the count from app:max_count and draws the images given in
     * app:drawable_empty, app:drawable_half and app:drawable_filled.
     */
    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFFFB300;
    private static final int EMPTY_COLOR = 0xFFE0E0E0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float defaultStarSize;
    private final float spacing;
    private float rating;
    private boolean indicator;
    private OnRatingChangedListener listener;

    public interface OnRatingChangedListener {
        void onRatingChange(float oldRating, float newRating);
    }

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        defaultStarSize = 20 * density;
        spacing = 4 * density;
        // This stub reads only app:is_indicator from XML; the library also reads app:rating,
        // app:drawable_size and app:drawable_margin, so those values in a layout are ignored here
        // and a rating has to be set through setRating.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("is_indicator".equals(attrs.getAttributeName(i))) {
                indicator = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = Math.max(0f, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(STAR_COUNT * defaultStarSize + (STAR_COUNT - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(defaultStarSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float starSize() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * spacing;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(width / STAR_COUNT, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + spacing);
            buildStar(left + size / 2f, top + size / 2f, size / 2f);
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(star, paint);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(FILLED_COLOR);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    /**
     * A five-pointed star with its top point up.
     */
    private void buildStar(float cx, float cy, float outerRadius) {
        float innerRadius = outerRadius * 0.4f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            float radius = i % 2 == 0 ? outerRadius : innerRadius;
            double angle = Math.toRadians(-90 + i * 36);
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || indicator) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float cell = starSize() + spacing;
                float touched = cell <= 0f ? 0f
                        : (float) Math.ceil((event.getX() - getPaddingLeft()) / cell);
                float newRating = Math.max(0f, Math.min(STAR_COUNT, touched));
                if (newRating != rating) {
                    float oldRating = rating;
                    setRating(newRating);
                    if (listener != null) {
                        listener.onRatingChange(oldRating, newRating);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
