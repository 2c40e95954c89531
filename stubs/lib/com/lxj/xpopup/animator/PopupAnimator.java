// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup.animator;

import android.view.View;

/**
 * Moves a popup's content in and out. The popup sets targetView to its content before it calls
 * initAnimator, then animateShow; dismiss calls animateDismiss and closes after getDuration().
 */
public abstract class PopupAnimator {
    public View targetView;

    public PopupAnimator() {
    }

    public PopupAnimator(View targetView) {
        this.targetView = targetView;
    }

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();

    public int getDuration() {
        return 300;
    }
}
