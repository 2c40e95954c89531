// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAlphaAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * A popup whose content sits at the bottom of the screen. With drag enabled, pulling the content
 * down moves it; letting go past a third of its height dismisses, otherwise it springs back.
 */
public class BottomPopupView extends BasePopupView {
    private final int touchSlop;
    private float downY;
    private boolean downOnContent;
    private boolean dragging;

    public BottomPopupView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected View createContent() {
        View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        addView(content, params);
        return content;
    }

    @Override
    protected PopupAnimator createDefaultAnimator(View content) {
        return new TranslateAlphaAnimator(content, PopupAnimation.TranslateAlphaFromBottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enableDrag && startsDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableDrag && (dragging || startsDrag(event))) {
            followDrag(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean startsDrag(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downOnContent = isOnContent(event);
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && downOnContent && event.getY() - downY > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    private void followDrag(MotionEvent event) {
        float offset = Math.max(0f, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                contentView.setTranslationY(offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset > contentView.getHeight() / 3f) {
                    dismiss();
                } else {
                    contentView.animate().translationY(0f).setDuration(200).start();
                }
                break;
            default:
                break;
        }
    }
}
