/*
 * Fixes the order of page setup in onCreate: setContentView, then processExtra, initData,
 * initView, initListener and initStatusBar, and last EventBus registration when useEventBus is
 * true. Every hook defaults to a no-op, so subclasses override only what they need. Rx
 * subscriptions added to compositeDisposable are cleared in onDestroy. Events arrive on the main
 * thread in onEventBusCome, which forwards them to onReceiveEvent.
 */
package com.lanrerix.common.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.lanrerix.common.v1.eventbus.Event
import com.lanrerix.common.v1.eventbus.EventBusUtils
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 页面基类：processExtra → initData → initView → initListener，然后设置状态栏
 */
abstract class BaseSimpleActivity : RxAppCompatActivity() {

    lateinit var mContext: Context
    lateinit var mActivity: Activity

    /**
     * Renames the property's Java getter to disposables(). Otherwise it would clash with the
     * explicit getCompositeDisposable function, which has the same JVM signature.
     */
    @get:JvmName("disposables")
    val compositeDisposable = CompositeDisposable()

    fun getCompositeDisposable(): CompositeDisposable = compositeDisposable

    fun compositeDisposable(): CompositeDisposable = compositeDisposable

    fun getContext(): Context = this

    fun getActivityContext(): Context = this

    /**
     * 返回布局id，为null时不设置布局
     */
    open fun initLayout(): Int? = null

    open fun processExtra() {}

    open fun initData() {}

    open fun initView() {}

    open fun initListener() {}

    open fun initStatusBar() {}

    open fun useEventBus(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the hooks so that initView can find views. A null layout id
        // leaves setting content to the subclass.
        initLayout()?.let { setContentView(it) }
        mContext = this
        mActivity = this
        processExtra()
        initData()
        initView()
        initListener()
        initStatusBar()
        // useEventBus is read again in onDestroy, so it must return the same value both times or
        // register and unregister will not pair.
        if (useEventBus()) {
            EventBusUtils.register(this)
        }
    }

    override fun onDestroy() {
        // clear disposes every subscription added so far and leaves the container usable.
        compositeDisposable.clear()
        if (useEventBus()) {
            EventBusUtils.unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: Event<*>) {
        onReceiveEvent(event)
    }

    open fun onReceiveEvent(event: Event<*>) {}
}
