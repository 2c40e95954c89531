/*
 * Builds a page header from a layout resource and appends it to a given LinearLayout. Callers set
 * the left, middle and right layout ids, then call init, which inflates the header, finds its
 * status bar and title bar, and inflates each part with a positive id into its slot. Each part's
 * click is reported with its Position to whichever OnHeadClickListener is set at click time. The
 * text and image setters act only when a part exists and its root view has the matching type;
 * otherwise they do nothing.
 */
package com.lanrerix.common.core.widget.head;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrerix.common.R;

/**
 * 页面头部：状态栏占位 + 标题栏，标题栏左、中、右各放一个布局，点击回调所在位置
 */
public class HeadHelper {

    public enum Position {LEFT, MIDDLE, RIGHT}

    public interface OnHeadClickListener {
        void onHeadClick(Position position, View view);
    }

    private final int headLayoutId;
    private final LinearLayout root;
    /**
     * An id of 0 leaves that slot empty. Ids must be set before init, which reads them only once.
     */
    private int leftLayoutId, middleLayoutId, rightLayoutId;
    private View headView, statusBarView, titleBar, leftView, middleView, rightView;
    private OnHeadClickListener listener;

    public HeadHelper(int headLayoutId, LinearLayout root) {
        this.headLayoutId = headLayoutId;
        this.root = root;
    }

    public void setLeftLayout(int layoutId) {
        leftLayoutId = layoutId;
    }

    public void setLeftLayoutId(int layoutId) {
        setLeftLayout(layoutId);
    }

    public void setMiddleLayout(int layoutId) {
        middleLayoutId = layoutId;
    }

    public void setTitleLayoutId(int layoutId) {
        setMiddleLayout(layoutId);
    }

    public void setRightLayout(int layoutId) {
        rightLayoutId = layoutId;
    }

    public void setRightLayoutId(int layoutId) {
        setRightLayout(layoutId);
    }

    /**
     * 加载头部并放进根布局，左中右布局 id 为 0 时该位置留空
     */
    public void init(Context context) {
        // root is passed as the parent with attachToRoot false, so the header gets LinearLayout
        // layout params. It is then added as the root's last child.
        headView = LayoutInflater.from(context).inflate(headLayoutId, root, false);
        root.addView(headView);
        // The header layout must provide head_status_bar, head_title_bar and the three slot ids. A
        // missing slot fails in addPart when that slot's layout id is positive.
        statusBarView = headView.findViewById(R.id.head_status_bar);
        titleBar = headView.findViewById(R.id.head_title_bar);
        leftView = addPart(context, R.id.head_left, leftLayoutId, Position.LEFT);
        middleView = addPart(context, R.id.head_middle, middleLayoutId, Position.MIDDLE);
        rightView = addPart(context, R.id.head_right, rightLayoutId, Position.RIGHT);
    }

    private View addPart(Context context, int containerId, int layoutId, Position position) {
        // Returns null for ids of 0 or below, so the setters and getters for that part find null
        // and skip it.
        if (layoutId <= 0) return null;
        ViewGroup container = headView.findViewById(containerId);
        View view = LayoutInflater.from(context).inflate(layoutId, container, false);
        container.addView(view);
        // The lambda reads the listener field at click time instead of capturing its value, so a
        // later setOnHeadClickListener or release also applies to parts that are already built.
        view.setOnClickListener(v -> {
            if (listener != null) listener.onHeadClick(position, v);
        });
        return view;
    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        this.listener = listener;
    }

    public void release(Activity activity) {
        // Only clears the listener; the header views stay in root and further clicks are ignored.
        listener = null;
    }

    public void setTitle(String title) {
        // Only a middle part whose root view is itself a TextView is updated; a layout with a
        // TextView nested inside a container is left unchanged.
        if (middleView instanceof TextView) ((TextView) middleView).setText(title);
    }

    public void setRightText(String text) {
        if (rightView instanceof TextView) ((TextView) rightView).setText(text);
    }

    public void setRightVisible(boolean visible) {
        // GONE, unlike INVISIBLE, frees the right slot's space in the title bar.
        if (rightView != null) rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftImage(int resId) {
        if (leftView instanceof ImageView) ((ImageView) leftView).setImageResource(resId);
    }

    public void setLeftIcon(int resId) {
        setLeftImage(resId);
    }

    public void setRightImage(int resId) {
        if (rightView instanceof ImageView) ((ImageView) rightView).setImageResource(resId);
    }

    public View getHeadView() {
        return headView;
    }

    public View getHeadLayout() {
        return headView;
    }

    public View getTitleBar() {
        return titleBar;
    }

    public View getStatusBar() {
        return statusBarView;
    }

    public View getStatusBarView() {
        return statusBarView;
    }
}
