// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    private XPopup() {
    }

    /**
     * Collects the options for one popup and hands them to it in asCustom.
     */
    public static class Builder {
        private final Context context;
        private XPopupCallback popupCallback;
        private PopupAnimator customAnimator;
        private boolean enableDrag = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            this.popupCallback = callback;
            return this;
        }

        /**
         * Whether a bottom popup can be dragged down to close it.
         */
        public Builder enableDrag(boolean enableDrag) {
            this.enableDrag = enableDrag;
            return this;
        }

        public Builder customAnimator(PopupAnimator animator) {
            this.customAnimator = animator;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupCallback = popupCallback;
            popupView.customAnimator = customAnimator;
            popupView.enableDrag = enableDrag;
            return popupView;
        }
    }
}
