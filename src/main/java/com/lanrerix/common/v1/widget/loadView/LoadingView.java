/*
 * A RelativeLayout that inflates one of two loading layouts into itself, holding an animated icon
 * and an optional message. Every constructor funnels into init, which picks the layout from the
 * type number and looks up the icon and text views. It then starts or stops the icon's
 * AnimationDrawable to match the current visibility and applies the message. Afterwards
 * setVisibility is the single switch for the animation: show, hide and LoadingDialog all go
 * through it.
 */
package com.lanrerix.common.v1.widget.loadView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrerix.common.R;

import app.core.base.common.widget.loading.LoadingController;

public class LoadingView extends RelativeLayout implements LoadingController {

    public ImageView iconView;
    public AnimationDrawable animation;
    public TextView messageView;

    public LoadingView(Context context,int view) {
        super(context);

        init(context, null,view);
    }

    public LoadingView(Context context, int message,int view) {
        super(context);
        // Defaults to empty, so a missing resource still ends in setMessage hiding the text view.
        String messageStr = "";
        try {
            messageStr = getContext().getResources().getString(message);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        init(context, messageStr,view);
    }

    public LoadingView(Context context, String message,int view) {
        super(context);
        init(context, message,view);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation from XML always uses layout type 1 and a fixed default message.
        init(context, "玩命加载中...",1);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, "玩命加载中...",1);
    }

    private void init(Context context, String message, int view) {


        try {
            int layoutId = 0;
            // Only 1 and 0 map to layouts; any other value leaves layoutId at 0, the inflate call
            // throws, and the catch leaves the view fields null.
            switch (view){
                case 1:
                    layoutId = R.layout.loading_view_type1;
                    break;
                case 0:
                    layoutId = R.layout.loading_view_type0;
                    break;
            }
            // With this as root the layout is attached to this view and the returned view is this,
            // so the lookups below search its children.
            View v = LayoutInflater.from(context).inflate(layoutId, this);

            messageView = v.findViewById(R.id.tv_loading);

            iconView = v.findViewById(R.id.iv_loading);

            // The icon's drawable in the layout must be an AnimationDrawable for this cast to
            // succeed.
            animation = (AnimationDrawable) iconView.getDrawable();

            if (getVisibility() == View.VISIBLE) {
                animation.start();
            } else {
                animation.stop();
            }

            setMessage(message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    public void setDrawable(int resId) {
        if(iconView != null) {
            iconView.setImageResource(resId);
            // Refreshing the reference lets setVisibility control the new drawable, which is not
            // started until the next VISIBLE call; a resource that is not an AnimationDrawable
            // makes this cast throw to the caller.
            animation = (AnimationDrawable) iconView.getDrawable();
        }
    }


    public void setMessage(int message) {
        String messageStr = null;

        try {
            messageStr = getContext().getResources().getString(message);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // A missing resource leaves messageStr null, which hides the text view.
        setMessage(messageStr);
    }

    public void setMessage(String message) {
        if(messageView != null) {
            // For example, null or "" sets the text view to GONE, while "Wait" makes it VISIBLE
            // and shows that text.
            if(TextUtils.isEmpty(message)) {
                messageView.setVisibility(GONE);
            } else {
                messageView.setVisibility(VISIBLE);
                messageView.setText(message);
            }

        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // The try absorbs the case where init failed and animation is still null.
        try {
            if (visibility == View.VISIBLE) {
                animation.start();
            } else {
                animation.stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

}
