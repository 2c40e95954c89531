/*
 * Spreads fragment setup across the lifecycle. Arguments are handled in onCreate, the initLayout
 * resource is inflated in onCreateView, and initView, initData and initListener run in
 * onActivityCreated, once both the view and the host activity exist. SimpleImmersionProxy receives
 * the activity-created, hidden-changed, configuration and destroy events so it can drive
 * initImmersionBar, which does nothing unless a subclass overrides it. EventBus registration
 * follows the useEventBus switch, and events reach onReceiveEvent on the main thread.
 */
package com.lanrerix.common.base

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.lanrerix.common.v1.eventbus.Event
import com.lanrerix.common.v1.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 页面碎片基类：processArguments，然后在视图建好后 initView → initData → initListener
 */
abstract class BaseSimpleFragment : Fragment(), SimpleImmersionOwner {

    lateinit var mContext: Context
    lateinit var mActivity: Activity

    private val mSimpleImmersionProxy = SimpleImmersionProxy(this)

    @LayoutRes
    abstract fun initLayout(): Int

    open fun processArguments() {}

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    open fun useEventBus(): Boolean = false

    open fun onReceiveEvent(event: Event<*>) {}

    override fun immersionBarEnabled(): Boolean = true

    override fun initImmersionBar() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws if the fragment is not attached; by onCreate it is attached.
        // mContext is the same activity object.
        mActivity = requireActivity()
        mContext = mActivity
        processArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(initLayout(), container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        initListener()
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState)
        // Registration comes after the init hooks, so no event is delivered before the views and
        // listeners are set up.
        if (useEventBus()) {
            EventBusUtils.register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering happens in onDestroy, not when the view is destroyed, so a fragment whose
        // view is gone but whose instance lives on still receives events.
        if (useEventBus()) {
            EventBusUtils.unregister(this)
        }
        mSimpleImmersionProxy.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mSimpleImmersionProxy.onHiddenChanged(hidden)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mSimpleImmersionProxy.onConfigurationChanged(newConfig)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: Event<*>) {
        onReceiveEvent(event)
    }
}
