/*
 * Ten callbacks: create, resume, pause, stop and destroy, once for an activity receiving its
 * Context and once for a fragment receiving the BaseFragment; every implementer must provide all
 * ten.
 */
package app.shared.core.common.base.component;

import android.content.Context;

import com.lanrerix.common.v1.base.BaseFragment;

/**
 * 跟随页面生命周期工作的组件（注册、刷新、注销广播等）
 */
public interface LifecycleComponent {
    void onActivityCreate(Context context);

    void onActivityResume(Context context);

    void onActivityPause(Context context);

    void onActivityStop(Context context);

    void onActivityDestroy(Context context);

    void onFragmentCreate(BaseFragment fragment);

    void onFragmentResume(BaseFragment fragment);

    void onFragmentPause(BaseFragment fragment);

    void onFragmentStop(BaseFragment fragment);

    void onFragmentDestroy(BaseFragment fragment);
}
