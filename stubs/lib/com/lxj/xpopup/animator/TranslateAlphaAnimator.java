// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Slides the target by its own height while fading it. The hidden side is below the target for
 * TranslateAlphaFromBottom and above it for TranslateAlphaFromTop.
 */
public class TranslateAlphaAnimator extends PopupAnimator {
    private final PopupAnimation popupAnimation;

    public TranslateAlphaAnimator(View targetView, PopupAnimation popupAnimation) {
        super(targetView);
        this.popupAnimation = popupAnimation;
    }

    private float hiddenTranslationY() {
        int height = targetView.getHeight();
        return popupAnimation == PopupAnimation.TranslateAlphaFromTop ? -height : height;
    }

    /**
     * Puts the target on its hidden side.
     */
    @Override
    public void initAnimator() {
        targetView.setTranslationY(hiddenTranslationY());
        targetView.setAlpha(0f);
    }

    /**
     * Always starts from the hidden side, so a show works without a prior initAnimator.
     */
    @Override
    public void animateShow() {
        initAnimator();
        targetView.animate().translationY(0f).alpha(1f).setDuration(getDuration()).start();
    }

    /**
     * Starts from wherever the target is now (a drag may have moved it).
     */
    @Override
    public void animateDismiss() {
        targetView.animate().translationY(hiddenTranslationY()).alpha(0f).setDuration(getDuration()).start();
    }
}
