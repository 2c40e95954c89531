/*
 * Gives dialog fragments a layout from getLayoutId and ButterKnife view binding that lasts from
 * onViewCreated until onDestroyView. setUserVisibleHint passes visibility changes to the
 * onUserVisible and onUserInvisible hooks.
 */
package com.lanrerix.common.v1.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle3.components.support.RxDialogFragment;

public class BaseDialogFragment extends RxDialogFragment {
    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses must override getLayoutId with a real layout resource, since the default
        // returns 0.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is assigned in onViewCreated; unbinding here drops the bound view
        // references once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    public int getLayoutId() {
        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getClassName();
        needLazyLoad();
        // Each visibility change calls exactly one of the two hooks; both do nothing by default.
        if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    public boolean needLazyLoad() {
        return false;
    }

    public String getClassName() {
        return BaseDialogFragment.class.getName();
    }


    /**
     * 对用户可见时回调
     */
    public void onUserVisible() {

    }

    /**
     * 对用户不可见时回调
     */
    public void onUserInvisible() {

    }
}
