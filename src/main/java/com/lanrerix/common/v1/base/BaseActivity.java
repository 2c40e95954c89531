/*
 * Provides a base screen that subclasses shape by overriding hook methods such as getLayoutId,
 * isCustomLayout, the header layout hooks, useEventBus and needNetWorkReceiver. In onCreate it
 * either sets the subclass layout directly or wraps it in a vertical root holding an optional
 * header above a body frame. It then copies intent extras into getData, binds views, applies the
 * status bar setup, optionally registers for events, calls initView and then initListener, and
 * creates the receiver helpers. onResume, onPause and onStop track the top activity and the app
 * foreground flag, and onDestroy releases the header, receivers and event registration.
 */
package com.lanrerix.common.v1.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.lanrerix.common.BaseApp;
import com.lanrerix.common.R;
import com.lanrerix.common.v1.base.component.ExitBroadReceiverHelper;
import com.lanrerix.common.v1.base.component.NetWorkReceiverHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.lanrerix.common.core.widget.head.HeadHelper;
import com.lanrerix.common.v1.eventbus.EventBusUtils;
import com.lanrerix.common.v1.eventbus.Event;
import lib.shared.common.core.util.AppUtils;
import lib.shared.common.core.util.KeyboardUtils;
import com.lanrerix.common.core.util.LogUtils;
import lib.shared.common.core.util.PageUtils;
import com.lanrerix.common.utils.ResUtils;
import com.lanrerix.common.utils.ToastUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc: BaseActivity
 * 封装属性：
 * - 1.头head  2.msg事件监听 3.intent的传递 4.判定当前页面是否存活 5.主线程方法 6.封装方法：Toast  Activity跳转
 * 外部扩展：
 * - 1.头不需要（需要修改setContentView)  2.头格式自定义 3.自定义msg事件监听（重写onHandleMessage） 4.封装方法
 */
public class BaseActivity extends RxAppCompatActivity implements NetWorkReceiverHelper.NetWorkReceiver.NetWorkChangeListener, HeadHelper.OnHeadClickListener, ExitBroadReceiverHelper.ExitBroadcastReceiver.ExitBroadChangeListener {
    /**
     * Uses the runtime subclass's simple name, so each subclass logs under its own tag without
     * overriding this.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * Assigned in onCreate and again in onNewIntent; onDestroyed() only tests it for null, so it
     * reports true before onCreate has run.
     */
    public Context mContext;

    public FragmentManager mFragmentManager;

    public Bundle putData = new Bundle();/*传递给下个页面的参数*/

    /**
     * Filled from the launching intent's extras in onCreate and merged with each new intent's
     * extras in onNewIntent; putAll overwrites equal keys, so the latest value for a key wins.
     */
    public Bundle getData = new Bundle();/*上个页面传递过来的参数*/


    public boolean onDestroyed() {
        return mContext == null;
    }

    /*获取当前界面的Activity属性*/
    public static WeakReference<AppCompatActivity> topActivityRef;

    //加载RootContainer
    public LinearLayout mRootContainer;
    //加载HeadView
    public HeadHelper mHeadViewHelper;
    //加载BodyContainer
    public FrameLayout mBodyContainer;

    //沉浸式
    public ImmersionBar mImmersionBar;

    // 消息处理
    public ActivityHandler mBaseHandler = new ActivityHandler(this);

    /**
     * Created only when needNetWorkReceiver() returns true, and onResume and onDestroy touch it
     * under the same check, so that hook must return the same value for the whole lifecycle.
     */
    public NetWorkReceiverHelper mNetWorkReceiverHelper;
    /**
     * Created unconditionally in onCreate and used without a null check in onResume and onDestroy,
     * so onCreate must have completed first.
     */
    public ExitBroadReceiverHelper mExitBroadReceiverHelper;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message, and it holds the activity only weakly so queued messages do not keep a finished
     * activity reachable.
     */
    public static class ActivityHandler extends Handler {
        public final WeakReference<BaseActivity> activityRef;

        public ActivityHandler(BaseActivity activity) {
            //访问UI线程（MainThread）
            super(Looper.getMainLooper());
            activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }
            BaseActivity activity = activityRef.get();
            //判断存活状态
            if (!PageUtils.isContextAlive(activity)) {
                return;
            }
            activity.onHandleMessage(msg);
        }
    }

    /**
     * Default ignores every message; subclasses override it to handle what they post to
     * mBaseHandler.
     */
    public void onHandleMessage(Message msg) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        int layoutId = getLayoutId();
        // When true, the subclass layout becomes the content view as it is, with no header, and
        // mRootContainer, mHeadViewHelper and mBodyContainer stay null.
        if (isCustomLayout()) {
            super.setContentView(layoutId);
        } else {
            //1. 解析LayoutId
            //2. 构造WrapRootLayout
            mRootContainer = new LinearLayout(this);
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRootContainer.setOrientation(LinearLayout.VERTICAL);
            //3.解析相关信息
            int headLayoutId = needCustomHeadLayout();
            // A value of 0 or less skips the header; the default hook returns a toolbar layout, so
            // a header appears unless a subclass returns 0.
            if (headLayoutId > 0) {
                mHeadViewHelper = new HeadHelper(headLayoutId, mRootContainer);
                int headLeftLayoutId = needCustomHeadLeftLayout();
                int headMiddleLayoutId = needCustomHeadMiddleLayout();
                int headRightLayoutId = needCustomHeadRightLayout();
                // The three slot layouts are set before init(), which builds the header from them;
                // the right slot defaults to 0.
                mHeadViewHelper.setLeftLayout(headLeftLayoutId);
                mHeadViewHelper.setMiddleLayout(headMiddleLayoutId);
                mHeadViewHelper.setRightLayout(headRightLayoutId);
                mHeadViewHelper.init(mContext);
                // Header clicks come back to onHeadClick, where the left slot calls onBack.
                mHeadViewHelper.setOnHeadClickListener(this);
            }
            mBodyContainer = new FrameLayout(this);
            FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //4.创建Body
            if (layoutId > 0) {
                View bodyView = inflate(layoutId, null, false);
                mBodyContainer.addView(bodyView);
            }
            // Added after the header so the vertical root stacks the header above the body.
            mRootContainer.addView(mBodyContainer, bodyParams);
            super.setContentView(mRootContainer, rootParams);
        }
        mFragmentManager = getSupportFragmentManager();

        // Extras are copied before ButterKnife binding and initView, so subclasses can read
        // getData during setup.
        Bundle bundle = getBundle();
        if (bundle != null) getData.putAll(bundle);

        //1.BK 绑定UI
        ButterKnife.bind(this);
        //2.EvenBus初始化
        mImmersionBar = ImmersionBar.with(this);
        // Subclasses change the status bar by overriding barBuilder; init() is applied to whatever
        // builder it returns.
        barBuilder(mImmersionBar).init();
        if (useEventBus()) {
            EventBusUtils.register(this);
        }
        //3. 加载数据、初始化界面、设置监听回调
        initView();
        initListener();
        //4.关注被踢下线
        mExitBroadReceiverHelper = new ExitBroadReceiverHelper();
        mExitBroadReceiverHelper.onActivityCreate(mContext);

        //5.注册网络广播
        if (needNetWorkReceiver()) {
            mNetWorkReceiverHelper = new NetWorkReceiverHelper();
            mNetWorkReceiverHelper.onActivityCreate(mContext);
        }

    }

    /**
     * Default setup: white status bar with dark icons, content fitted to system windows, and the
     * window resized for the soft keyboard; the keyboard listener only logs whether the keyboard
     * is shown.
     */
    public ImmersionBar barBuilder(ImmersionBar immersionBar) {
        immersionBar.statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true)
                .keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener((isPopup, keyboardHeight) -> {
                    LogUtils.debug("" + isPopup);
                });
        return immersionBar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up button; it finishes the screen after any shared
        // element transition and consumes the click.
        if (item.getItemId() == android.R.id.home) {
            //表示处理了ToolBar返回按钮的点击事件，点击返回前一个Activity
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only getData is updated here; setIntent is not called, so getBundle() still returns the
        // first intent's extras.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle != null) {
            getData.putAll(bundle);
        }
        mContext = this;
        super.onNewIntent(intent);
    }

    /**
     * 跳转到指定页面
     */
    public void goToPage(Class<?> page, Bundle extras, boolean isNeedFinish) {
        // Defaults to no animation; the next overload adds flags of 0 before delegating to
        // PageUtils.startPage.
        goToPage(page, extras, isNeedFinish, false);
    }


    public void goToPage(Class<?> page, Bundle bundle, boolean isNeedFinish, boolean hasAnim) {
        goToPage(page, bundle, 0, isNeedFinish, hasAnim);
    }

    public void goToPage(Class<?> page, Bundle bundle, int flags, boolean isNeedFinish, boolean hasAnim) {
        PageUtils.startPage(this, page, bundle, flags, isNeedFinish, hasAnim);
    }

    public String getName() {
        return this.getClass().getName();
    }

    /**
     * Returns null when there is no intent or it carries no extras.
     */
    public Bundle getBundle() {
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        return bundle;
    }

    /**
     * Must return the same value at create and destroy, since registration and unregistration are
     * both gated by it.
     */
    public boolean useEventBus() {
        return false;
    }

    public void onReceiveEvent(Event<?> event) {

    }

    public void onReceiveStickyEvent(Event<?> event) {

    }

    /**
     * Delivered on the main thread; null events are filtered before reaching onReceiveEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event<?> event) {
        if (null != event) {
            onReceiveEvent(event);
        }
    }

    /**
     * As a sticky subscriber, this also receives the last matching sticky event posted before
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Event<?> event) {
        if (null != event) {
            onReceiveStickyEvent(event);
        }
    }

    public boolean isCustomLayout() {
        return false;
    }

    public int getLayoutId() {
        return 0;
    }

    public void initView() {

    }

    public void initListener() {

    }

    public View inflate(int layoutId, ViewGroup rootContainer, boolean attachToParent) {
        return LayoutInflater.from(this).inflate(layoutId, rootContainer, attachToParent);
    }

    /**
     * Return 0 to build the screen without a header.
     */
    public int needCustomHeadLayout() {
        return R.layout.head_toolbar_default;
    }

    public int needCustomHeadLeftLayout() {
        return R.layout.head_left_imageview;
    }

    public int needCustomHeadMiddleLayout() {
        return R.layout.head_main_title_textview;
    }

    public int needCustomHeadRightLayout() {
        return 0;
    }

    @Override
    public void onHeadClick(HeadHelper.Position pos, View view) {
        // Only the left slot is handled; clicks on other slots are ignored unless a subclass
        // overrides this.
        if (pos == HeadHelper.Position.LEFT) {
            this.onBack();
        }
    }


    @Override
    public void onDestroy() {
        if (this.mHeadViewHelper != null) {
            mHeadViewHelper.release(this);
            mHeadViewHelper = null;
        }
        if (needNetWorkReceiver()) {
            mNetWorkReceiverHelper.onActivityDestroy(mContext);
            mNetWorkReceiverHelper = null;
        }
        mExitBroadReceiverHelper.onActivityDestroy(mContext);
        mExitBroadReceiverHelper = null;
        if (useEventBus()) {
            EventBusUtils.unregister(this);
        }
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any font scale other than 1 goes through getResources, which runs
        // ResUtils.resetFontScale before the framework applies the change.
        if (newConfig.fontScale != 1) {
            //重置Resource
            this.getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resource = super.getResources();
        // Runs on every lookup, so all resources pass through ResUtils.resetFontScale.
        ResUtils.resetFontScale(resource);
        return resource;
    }

    public void onBack() {
        // Hides the soft keyboard before finishing.
        KeyboardUtils.hideKeyboard(this);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Calls onStateNotSaved first so the fragment state is marked as not saved before back
        // navigation runs.
        onStateNotSaved();
        super.onBackPressed();
    }

    public boolean isUIAlive(Context context) {
        return PageUtils.isContextAlive(context);
    }

    public boolean isUIAlive(Fragment fragment) {
        return PageUtils.isFragmentAlive(fragment);
    }

    public int loadColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    public Drawable loadDrawable(int drawableId) {
        return ContextCompat.getDrawable(this, drawableId);
    }

    public ColorStateList loadColorStateList(int csId) {
        return ContextCompat.getColorStateList(this, csId);
    }

    public void showToast(String tip) {
        showToast(tip, true);
    }

    public void showToast(int tipResId) {
        showToast(tipResId, true);
    }

    /**
     * The one argument overloads pass true, so they always use ToastUtils.forceShow.
     */
    public void showToast(String tip, boolean isForce) {
        if (isForce) {
            ToastUtils.forceShow(tip);
        } else {
            ToastUtils.show(tip);
        }
    }

    public void showToast(int tipResId, boolean isForce) {
        // Resolves the string through mContext, so it requires onCreate to have run.
        showToast(mContext.getResources().getString(tipResId), isForce);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause, so it stays null between one activity's onPause and the next one's
        // onResume.
        topActivityRef = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        topActivityRef = new WeakReference<>(this);
        // Any resumed screen marks the app as foreground; onStop recomputes the flag from
        // AppUtils.isAppForeground.
        if (!BaseApp.instance.isForeground()) {
            BaseApp.instance.setForeground(true);
        }
        mExitBroadReceiverHelper.onActivityResume(mContext);
        if (needNetWorkReceiver()) {
            mNetWorkReceiverHelper.onActivityResume(mContext);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseApp.instance.setForeground(AppUtils.isAppForeground(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean needNetWorkReceiver() {
        return false;
    }

    @Override
    public void onNetWorkChange(boolean isOldConnected, boolean isNewConnected, int oldType, int newType) {
    }

    @Override
    public void onExitBroadChange(Context context, Intent intent) {
        // Matches the runtime class's simple name: the screen named MainActivity stays open and
        // only shows a toast, and every other screen is finished.
        if (context.getClass().getSimpleName().equals("MainActivity")) {/*主页面无需关闭，仅弹出提示*/
            // The "code" extra "-1014" selects the login expired message; any other value or a
            // missing intent gives the generic message.
            if (intent != null && TextUtils.equals("-1014", intent.getStringExtra("code"))) {
                //登录失效
                Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "你被踢了", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The cast requires the callback's context to be an Activity.
            Activity activity = (Activity) context;
            activity.finish();
        }
    }
}
