// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * A popup shown in its own full-screen translucent dialog over a dimmed background. The first
 * show builds the content and calls onCreate; every show calls the callback's beforeShow and
 * animates the content in. dismiss animates it out, closes the dialog and calls onDismiss. A tap
 * on the dimmed area or the back key dismisses.
 */
public abstract class BasePopupView extends FrameLayout {
    /**
     * Set by XPopup.Builder.asCustom.
     */
    public XPopupCallback popupCallback;
    public PopupAnimator customAnimator;
    public boolean enableDrag = true;

    protected View contentView;
    private Dialog dialog;
    private PopupAnimator animator;
    private boolean dismissing;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
    }

    /**
     * The layout of the popup's content.
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Inflates the content from getImplLayoutId, adds it to this view and returns it.
     */
    protected abstract View createContent();

    /**
     * The animator used when the builder gave none.
     */
    protected abstract PopupAnimator createDefaultAnimator(View content);

    /**
     * Called once, after the content is inflated and before the first show.
     */
    protected void onCreate() {
    }

    /**
     * Called after the popup has closed.
     */
    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (dialog != null) {
            return this;
        }
        if (contentView == null) {
            contentView = createContent();
            onCreate();
        }
        animator = customAnimator != null ? customAnimator : createDefaultAnimator(contentView);
        animator.targetView = contentView;
        if (popupCallback != null) {
            popupCallback.beforeShow();
        }
        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        });
        dialog.setOnDismissListener(d -> {
            ((ViewGroup) getParent()).removeView(this);
            dialog = null;
            dismissing = false;
            onDismiss();
        });
        // The animation starts once the content is measured, before its first frame is drawn.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                animator.initAnimator();
                animator.animateShow();
                return true;
            }
        });
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog == null || dismissing) {
            return;
        }
        dismissing = true;
        animator.animateDismiss();
        postDelayed(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        }, animator.getDuration());
    }

    protected boolean isOnContent(MotionEvent event) {
        Rect bounds = new Rect();
        contentView.getHitRect(bounds);
        return bounds.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * Receives the touches no child took; a tap that ends outside the content dismisses.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !isOnContent(event)) {
            dismiss();
        }
        return true;
    }
}
