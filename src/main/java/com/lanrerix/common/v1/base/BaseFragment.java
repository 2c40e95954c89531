/*
 * Base Android fragment that builds a page root, wires optional helpers and passes lifecycle
 * events on to them, while subclasses customise it by overriding hook methods. On attach it keeps
 * the host as a BaseActivity. onCreate runs initData. onCreateView either inflates one layout or
 * stacks a HeadHelper head above a FrameLayout that holds the content. onActivityCreated then sets
 * up network listening and runs initView. EventBus registration and the network helper are
 * switched on by boolean hooks and released in onDestroy and onDestroyView, ImmersionBar setup
 * goes through a SimpleImmersionProxy fed by the lifecycle overrides, and MessageHandler passes
 * main-thread messages to onHandleMessage only while the fragment is alive.
 */
package com.lanrerix.common.v1.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.lanrerix.common.R;
import com.lanrerix.common.core.util.ActivityUtils;
import com.lanrerix.common.core.util.LifecycleUtils;
import com.lanrerix.common.core.util.LogUtils;
import com.lanrerix.common.utils.ToastUtils;
import com.lanrerix.common.core.widget.head.HeadHelper;
import com.lanrerix.common.v1.base.component.NetWorkReceiverHelper;
import com.lanrerix.common.v1.eventbus.Event;
import com.lanrerix.common.v1.eventbus.EventBusUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends RxFragment implements NetWorkReceiverHelper.NetWorkReceiver.NetWorkChangeListener,
        SimpleImmersionOwner, HeadHelper.OnHeadClickListener {

    /** 上下文实例activity */
    public BaseActivity activity;

    /** 上下文实例mainContext*/
    public Context activityContext;

    /** 上下文实例appContext */
    public Context appContext;

    /**
     * Holds the binding made in onViewCreated, not the one from onCreateView.
     */
    public Unbinder unbinder;

    /** 顶部区域帮助类 */
    public HeadHelper headHelper;

    /** 沉浸式状态栏 */
    public ImmersionBar immersionBar;

    /** 根布局  */
    public LinearLayout rootLayout;

    /** 帧布局容器  */
    public FrameLayout frameContainer;

    /** 根视图 */
    public View rootView;

    /** 沉浸式状态栏的生命周期代理 */
    public SimpleImmersionProxy lifecycleDelegate = new SimpleImmersionProxy(this);

    /** 消息处理器，需要在持有 WeakReference，避免内存泄露 */
    public MessageHandler handler = new MessageHandler(this);

    /** 网络广播接收器助手  */
    public NetWorkReceiverHelper netWorkReceiver;

    public BaseFragment() {
        // Runs before attach, so every instance starts with a non-null, empty arguments bundle
        // that callers can fill in place.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        LogUtils.d("\u6784\u9020\u51fd\u6570\u3002\u3002\u3002");
    }

    @Override
    public void onAttach(Activity context) {
        try {
            // The cast throws when the host is not a BaseActivity. The catch only prints the
            // error, so activity, activityContext and appContext stay null, and later calls that
            // read activity depend on the host type.
            activity = (BaseActivity) context;
            activityContext = activity;
            appContext = activity.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("onAttach()--->");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("onCreate()--->");
        // initData runs before onCreateView, so no views exist yet. View work belongs in initView,
        // which runs later in onActivityCreated.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int id = getLayoutId();

        // With useInflatedLayout true, the layout becomes the whole root. No head or frame is
        // built, so headHelper, rootLayout and frameContainer stay null, and getLayoutId must name
        // a real layout.
        if (useInflatedLayout()) {
           rootView =  inflater.inflate(getLayoutId(), container, false);
        } else {
            rootLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            //填充顶部视图
            int toolbarLayoutId = getToolbarLayoutId();
            // The default hooks return layout resources, so a head is built unless a subclass
            // returns 0 or less from getToolbarLayoutId.
            if (toolbarLayoutId > 0) {
                headHelper = new HeadHelper(toolbarLayoutId, rootLayout);
                int leftLayoutId = getLeftIconLayoutId();                       //获得左边图标布局
                int titleLayoutId = getTitleLayoutId();                         //获得标题布局
                int rightLayoutId = getRightLayoutId();                              //获得右边布局
                // The part ids are handed over before init runs. Registering this fragment as the
                // listener is what routes head clicks to onHeadClick.
                headHelper.setLeftLayoutId(leftLayoutId);
                headHelper.setTitleLayoutId(titleLayoutId);
                headHelper.setRightLayoutId(rightLayoutId);
                headHelper.init(activityContext);                               //初始化头部布局
                headHelper.setOnHeadClickListener(this);                                          //设置头部布局的点击测监听
            }

            //填充内容视图
            frameContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Content is optional: with the default id of 0, the frame stays empty for the
            // subclass to fill.
            if (id > 0) {
                // Inflating with no parent drops the root layout attributes of the XML. addView
                // then gives the view FrameLayout's default params, which match the parent in both
                // directions.
                View contentView = View.inflate(activity, id, null);
                frameContainer.addView(contentView);
            }
            // The frame is added after the head, so it sits below it in the vertical stack.
            rootLayout.addView(frameContainer, lp);
            rootView = rootLayout;
        }

        // 注册事件
        if (isEventBusEnabled()) {
            // Registered here and unregistered in onDestroy. isEventBusEnabled must give the same
            // answer at both points so that the two calls pair up.
            EventBusUtils.register(this);
        }
        // 绑定注解工具
        ButterKnife.bind(this, rootView);
        LogUtils.d("onCreateView()--->");
        return rootView;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        LogUtils.d("onViewCreated()--->");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ImmersionBar proxy is fed lifecycle events from this method and from the
        // configuration, visibility-hint, hidden and destroy overrides.
        lifecycleDelegate.onActivityCreated(savedInstanceState);
        LogUtils.d("onActivityCreated()--->");
        // onActivityCreated runs before onResume, so the helper already exists when onResume
        // passes this fragment to it.
        initNetWork();
        initView();          //fragment和activity的状态都就绪后才能进行initView
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d("onStart()--->");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("onPause()--->");
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("onResume()--->");
        // The helper exists only when isNetWorkListening returned true during initNetWork.
        if (netWorkReceiver != null) {                    //注册广播
            netWorkReceiver.onFragmentResume(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("onStop()--->");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("onDestroyView()--->");
        if (isNetWorkListening()) { // 取消网络状态改变的监听
            if (netWorkReceiver != null) {
                // Clearing the field lets the next initNetWork, after the view is recreated, build
                // a fresh helper instead of reusing this one.
                netWorkReceiver.onFragmentDestroy(this);
                netWorkReceiver = null;
            }
        }
    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message, so nothing queued reaches
            // onHandleMessage after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if(lifecycleDelegate!=null){
            lifecycleDelegate.onDestroy();
        }
        if (isEventBusEnabled()) {
            EventBusUtils.unregister(this);
        }
        super.onDestroy();
        LogUtils.d("onDestroy()--->");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.d("onDetach()--->");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lifecycleDelegate.onConfigurationChanged(newConfig);

    }

    /** 提示语 Toast  */
    public void showToastResId(int id) {
        // Defaults to the success style. Passing false to the two-argument form shows ToastUtils'
        // error toast instead.
        showToastResId(id, true);
    }

    /** 提示语Toast  */
    public void showToastResId(int id, boolean isCorrect) {
        String msg = activity.getResources().getString(id);
        showToast(msg, isCorrect);
    }

    public void showToast(String msg) {
        showToast(msg, true);
    }


    public void showToast(String msg, boolean isCorrect) {
        if (isCorrect) {
            ToastUtils.showSuccess(msg);
        } else {
            ToastUtils.showError(msg);
        }
    }

    /** 初始化沉浸式状态栏  */
    @Override
    public void initImmersionBar() {
        // Stores the bar in immersionBar and then calls init on whatever barBuilder returns.
        barBuilder(immersionBar = ImmersionBar.with(this)).init();
    }

    /** 是否启用沉浸式状态栏 */
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * Overrides must return a bar, because initImmersionBar chains init onto the result.
     */
    public ImmersionBar barBuilder(ImmersionBar immersionBar) {
        // Defaults are a primary-colour status bar with dark icons, fitsSystemWindows on, and the
        // window resized when the soft keyboard opens. The keyboard listener only logs whether the
        // keyboard popped up.
        immersionBar
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener((isPopup, keyboardHeight) -> {
                    LogUtils.d("" + isPopup);
                });
        return immersionBar;
    }

    public String getLogTag() {
        // Uses the base class name, so every subclass shares this tag unless it overrides the
        // method.
        return BaseFragment.class.getName();
    }

    public void initNetWork() {
        // When listening is off, netWorkReceiver stays null, and both onResume and onDestroyView
        // skip it.
        if (isNetWorkListening()) {
            netWorkReceiver = new NetWorkReceiverHelper();
            netWorkReceiver.onFragmentCreate(this);
        }
    }

    /** 判断 fragment 是否可用 */
    public boolean isFragmentAlive(Fragment fragment) {
        // Checks whatever fragment is passed in, not necessarily this one.
        return LifecycleUtils.isAlive(fragment);
    }

    public int getColorValue(int colorId) {
        // This helper and the resource helpers below it read through activity, so they work only
        // after onAttach has set it.
        return ContextCompat.getColor(activity, colorId);
    }

    public ColorStateList getColorStateListValue(int colorId) {
        return ContextCompat.getColorStateList(activity, colorId);
    }

    public Drawable getDrawableValue(int id) {
        return ContextCompat.getDrawable(activity, id);
    }

    public String getStringValue(int id) {
        return activity.getResources().getString(id);
    }


    /** Fragment 的可见状态改变时回调 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d("setUserVisibleHint()--->" + isVisibleToUser);
        lifecycleDelegate.setUserVisibleHint(isVisibleToUser);

    }

    /** 消息处理器（可忽略） */
    public void onHandleMessage(Message msg) {}
    /**
     * Being static, it holds no hidden reference to the fragment, and the weak reference lets the
     * fragment be collected. Binding to the main looper makes handleMessage run on the UI thread
     * whichever thread sends the message.
     */
    public static class MessageHandler extends Handler {
        public final WeakReference<BaseFragment> fragmentRef;

        public MessageHandler(BaseFragment baseFragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(baseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null) {
                return;
            }
            // get() returns null once the fragment has been collected. Only a fragment that
            // LifecycleUtils reports alive reaches onHandleMessage.
            BaseFragment fragment = fragmentRef.get();
            if (!LifecycleUtils.isAlive(fragment)) {
                return;
            }
            fragment.onHandleMessage(msg);
        }
    }


    // 事件总线
    public boolean isEventBusEnabled() {
        return false;
    }

    /** 发送了在事件总线上的事件  */
    public void onEventBus(Event<?> event) {}

    /** 发送了在事件总线上的粘性事件 */
    public void onStickyEventBus(Event<?> event) {}


    /** 事件总线  */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event<?> event) {
        // Delivered on the main thread. Null events are dropped before they reach the onEventBus
        // hook.
        if (event != null) {
            onEventBus(event);
        }
    }

    /** 事件总线（粘性事件）  */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(Event<?> event) {
        // With sticky set, the latest sticky Event is also delivered when the fragment registers.
        // Like the method above, it receives ordinary posts too, so a plain post reaches both
        // hooks.
        if (event != null) {
            onStickyEventBus(event);
        }
    }

    /** 获取布局 id */
    public int getLayoutId() {return 0;};

    /**
     * Because these defaults are non-zero, a head with left-icon and title layouts is built unless
     * a subclass overrides them.
     */
    public int getToolbarLayoutId(){return  R.layout.head_toolbar_default;};

    public int getLeftIconLayoutId(){return R.layout.head_left_imageview;};

    public int getTitleLayoutId(){return R.layout.head_main_title_textview;};

    public int getRightLayoutId(){return 0;};

    /** 初始数据  */
    public void initData() {};

    /** 初始化视图 */
    public void initView() {};

    /** 是否直接使用布局文件作为根视图 */
    public boolean useInflatedLayout() {return false;}


    //关闭页面
    public void goBack() {
        // Hands the host activity, not this fragment, to ActivityUtils.finish.
        ActivityUtils.finish(activity);
    }

    /** 头部点击事件 */
    @Override
    public void onHeadClick(HeadHelper.Position position, View view) {
        // By default only the left head area reacts, by calling goBack. Other positions do nothing
        // unless a subclass overrides this method.
        if (position == HeadHelper.Position.LEFT) {
            goBack();
        }
    }

    /** 是否监听网络广播 */
    public boolean isNetWorkListening() {return false;};

    /** 当网络改变后(通过广播接收器监听到网络状态改变后接收到图网络是否可用的，在做处理) */
    @Override
    public void onNetWorkChange(boolean isOldConnected, boolean isNewConnected, int oldType, int newType) {}

    /* 获取格式化字符串 */
    public String getStringFormat(int resId, Object... formatArgs){
        // Fills the arguments into the string resource. For example, a resource "%1$d items" with
        // argument 3 gives "3 items".
        return activity.getResources().getString(resId, formatArgs);
    }

    /** 隐藏状态改变时调用 */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lifecycleDelegate.onHiddenChanged(hidden);
        LogUtils.d("onHiddenChanged()--->" + hidden);

    }
}
