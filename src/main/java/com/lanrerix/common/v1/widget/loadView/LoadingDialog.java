/*
 * Shows a LoadingView in a dialog that does not cancel on outside touches, and ties the view's
 * animation to the dialog's lifecycle. Each constructor builds the dialog with the shared
 * dialogStyle theme and then calls init. init creates the LoadingView with or without a message,
 * sets it as content and applies the dim settings. show makes the view visible before showing,
 * while dismiss and hide make it invisible before dismissing, so LoadingView's visibility override
 * starts or stops the animation.
 */
package com.lanrerix.common.v1.widget.loadView;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanrerix.common.R;

import app.core.base.common.widget.loading.LoadingController;

public class LoadingDialog extends Dialog implements LoadingController {

    /**
     * Static, so changing it affects only dialogs constructed afterwards; each constructor reads
     * it in its super call.
     */
    public static int dialogStyle = R.style.DialogStyle;
    public LoadingView mLoadingView;
    /**
     * Read only in init, which runs inside the constructor, so assigning it later does not change
     * an existing dialog's window; at 0 the dim flag is set but nothing is darkened.
     */
    public float dimAmount = 0;

    public LoadingDialog(Context context) {
        super(context, dialogStyle);
        init(context, null,0);
    }

    /**
     * @param view loading view type (0 or 1)
     */
    public LoadingDialog(Context context, int view) {
        super(context, dialogStyle);
        init(context, null,view);
    }

    public LoadingDialog(Context context, int message,int view) {
        super(context, dialogStyle);
        // If the resource id is not found, the string stays null and init falls back to the
        // LoadingView without a message.
        String messageStr = null;
        try {
            messageStr = getContext().getResources().getString(message);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        init(context, messageStr,view);
    }

    public LoadingDialog(Context context, String message,int view) {
        super(context, dialogStyle);
        init(context, message,view);
    }

    public void init(Context context, String message,int view) {
        // Null and empty both pick the message-less LoadingView, whose text view then ends up
        // hidden.
        if (TextUtils.isEmpty(message)) {
            mLoadingView = new LoadingView(context,view);
        } else {
            mLoadingView = new LoadingView(context, message,view);
        }

        mLoadingView.setGravity(Gravity.CENTER);
        setContentView(mLoadingView);

        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        window.setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setDrawable(int drawable) {
        if(mLoadingView != null) {
            mLoadingView.setDrawable(drawable);
        }
    }

    public void setMessage(int message) {
        if(mLoadingView != null) {
            mLoadingView.setMessage(message);
        }

    }

    public void setMessage(String message) {
        if(mLoadingView != null) {
            mLoadingView.setMessage(message);
        }
    }

    @Override
    public void dismiss() {
        if(mLoadingView != null) {

            // Going through LoadingView.setVisibility here stops the icon animation before the
            // window is removed.
            mLoadingView.setVisibility(View.INVISIBLE);
        }
        super.dismiss();
    }

    @Override
    public void hide() {
        // hide performs a full dismiss, not Dialog's plain hide, so the animation is stopped as
        // well.
        dismiss();
    }

    @Override
    public void show() {
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        super.show();
    }
}
