/*
 * Serves as a base fragment that inflates a subclass-supplied layout, creates a presenter and runs
 * setup hooks in a fixed order, while forwarding lifecycle and visibility events to an
 * ImmersionBar proxy. onCreate sets the context and presenter, then calls processArguments;
 * onActivityCreated calls initView, initData and initListener in that order. Clicks go to
 * processClick, and onDestroy detaches the presenter.
 */
package com.lanrerix.student.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.lanrerix.common.base.BaseModel
import app.presenter.BasePresenter

abstract class BaseNavFragment<P : BasePresenter<*, BaseModel<*>>> : Fragment(),
    View.OnClickListener, SimpleImmersionOwner {

    /**
     * Filled by initPresenter in onCreate and may stay null, so callers must null-check it.
     */
    var mPresenter: P? = null
    protected lateinit var mContext: Context
    protected var mFragment: BaseNavFragment<P>? = null

    /**
     * The proxy gets each lifecycle and visibility callback below, so it can call initImmersionBar
     * when the page is visible.
     */
    private val mSimpleImmersionProxy = SimpleImmersionProxy(this)

    // 延迟初始化控件变量
    protected var rootView: View? = null

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            transparentBar()
            init()
        }
    }

    override fun immersionBarEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs an attached activity when onCreate runs; this throws if activity is null.
        mContext = activity!!
        mFragment = this
        // The presenter is built before processArguments, so overrides of that hook can already
        // use it.
        mPresenter = initPresenter()
        processArguments()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(initLayout(), container, false)
        // A clickable root consumes touches on empty areas, so they do not fall through to views
        // behind this page.
        rootView!!.isClickable = true

        super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These hooks run only after onCreateView, so rootView is already inflated when initView
        // looks up views.
        initView()
        initData()
        initListener()
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState)
    }

    override fun onClick(v: View?) {
        processClick(v!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call because initPresenter may return null.
        mPresenter?.detach()
        mSimpleImmersionProxy.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mSimpleImmersionProxy.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mSimpleImmersionProxy.onConfigurationChanged(newConfig)
    }


    /**
     * 为了处理传递过来的参数
     */
    open fun processArguments() {

    }

    /**
     * 绑定布局文件
     */
    @LayoutRes
    protected abstract fun initLayout(): Int

    /**
     * 初始化相关
     */
    open fun initView() {

    }

    open fun initData() {

    }

    open fun initListener() {

    }

    protected abstract fun initPresenter(): P?

    /**
     * Whether the host hides this page (and calls onHide) when another page goes on top of it.
     */
    open fun needsHide(): Boolean = false

    /** Called when the page leaves the top of the host's stack. */
    open fun onHide() {
    }

    /** Called when the page comes to the top of the host's stack. */
    open fun onShow() {
    }

    /**
     * 处理View的点击事件
     * @param v
     */
    open fun processClick(v: View) {
    }


}
