/*
 * Hosts a stack of page fragments in one container, runs a fixed startup sequence, and can
 * subscribe to the event bus. onCreate locks the screen to portrait and builds the layout from
 * getLayoutId or ankoView. It then stores the context, activity and fragment manager and calls
 * initData, initView and initListener in that order. The fragment methods read mActivity and
 * mFragmentManager, so they must not run before onCreate. switchFragment, returnFragment,
 * backFragment and popBackFragment find the current page through getTopFragment and call onHide or
 * onShow on pages around each transaction.
 */
package com.lanrerix.common.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.presenter.BasePresenter
import com.lanrerix.common.v1.eventbus.Event
import com.lanrerix.student.base.BaseNavFragment as BaseMvpFragment
import com.lanrerix.common.v1.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragmentActivity : FragmentActivity(),
    View.OnClickListener {

    /**
     * Set in onCreate to the application context, not to this activity.
     */
    var mContext: Context? = null
    var mActivity: BaseFragmentActivity? = null
    /**
     * Assigned in onCreate; every fragment method dereferences it with !!, so calling one earlier
     * throws.
     */
    var mFragmentManager: FragmentManager? = null

    /**
     * Read in both onCreate and onDestroy, so it should return the same value both times for
     * register and unregister to pair up.
     */
    open fun useEventBus(): Boolean {
        return false
    }

    /**
     * 返回布局id，为null时使用ankoView创建界面
     */
    abstract fun getLayoutId(): Int?

    /**
     * 在主布局中设置fragment副布局容器id，一般，让fragment在当前布局中放置的容器id就是这个id
     */
    @IdRes
    open fun initDefaultFragmentContainer(): Int {
        // The default 0 is passed to transaction.add as the container id in addFragment, so
        // subclasses that switch fragments override this.
        return 0
    }

    /**
     * Called in onCreate only when getLayoutId returns null, and its return value is dropped
     * there, so the lambda itself must install the view.
     */
    open var ankoView: () -> View? = { null }

    open fun initData() {}

    open fun initView() {}

    open fun initListener() {}

    /**
     * 切换到指定Fragment显示
     * @param mvpFragment: BaseMvpFragment<*, *>
     * @param isAddToBack Boolean
     * @param isShowAnim Boolean
     */
    @JvmOverloads
    fun switchFragment(
        mvpFragment: BaseMvpFragment<BasePresenter<*, BaseModel<*>>>,
        isAddToBack: Boolean = true, isShowAnim: Boolean = true
    ) {
        // The previous top is read before the add so it can be hidden now and shown again if the
        // add throws.
        val fragment = getTopFragment(mActivity)
        if (fragment == null) {
            addFragment(mvpFragment, isAddToBack, isShowAnim)
            return
        }
        if (fragment.needsHide()) {
            fragment.onHide()
        }
        try {
            addFragment(mvpFragment, isAddToBack, isShowAnim)
        } catch (e: Exception) {
            e.printStackTrace()
            // The add failed, so the current fragment is still on top and is shown again.
            if (fragment.needsHide()) {
                fragment.onShow()
            }
        }
    }

    private fun addFragment(
        fragment: BaseMvpFragment<BasePresenter<*, BaseModel<*>>>,
        isAddToBack: Boolean,
        isShowAnim: Boolean
    ) {
        // The class simple name serves as both tag and back-stack name, and returnFragment finds
        // pages by that name, so two instances of one class share it.
        val transaction = mFragmentManager!!.beginTransaction()
        val className: String = fragment.javaClass.simpleName
        transaction.add(initDefaultFragmentContainer(), fragment, className)
        if (isAddToBack) {
            transaction.addToBackStack(className)
        }
        transaction.commitAllowingStateLoss()
        // Runs the commit at once so the new fragment is attached before onShow is called on it.
        mFragmentManager!!.executePendingTransactions()
        fragment.onShow()
    }

    /**
     * 返回到指定Fragment，如果回退栈已经没有fragment了，则添加fragment
     * @param targetMvpFragment Class
     */
    @Synchronized
    fun returnFragment(
        targetMvpFragment: Class<out BaseMvpFragment<BasePresenter<*, BaseModel<*>>>>
    ) {
        // Delegates with isAddToBack set to true.
        returnFragment(targetMvpFragment, true)
    }

    /**
     * 返回到指定fragment，并且可以设置返回时是否要加入回退栈
     * @param targetMvpFragment Class<out BaseMvpFragment<BasePresenter<*, BaseModel<*>>>>
     * @param isAddToBack Boolean 是否添加到回退栈
     */
    @Synchronized
    fun returnFragment(
        targetMvpFragment: Class<out BaseMvpFragment<BasePresenter<*, BaseModel<*>>>>,
        isAddToBack: Boolean
    ) {
        val fragment = getTopFragment(mActivity)
        if (fragment == null) {
            try {
                switchFragment(targetMvpFragment.newInstance(), isAddToBack)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        // The target is already on top, so nothing changes.
        if (targetMvpFragment == fragment.javaClass) {
            return
        }
        if (fragment.needsHide()) {
            //执行隐藏操作
            val transaction = mFragmentManager!!
                .beginTransaction()
            transaction.hide(fragment)
                .commitAllowingStateLoss()
            fragment.onHide()
        }
        val hasShow =
            mFragmentManager!!.popBackStackImmediate(targetMvpFragment.simpleName, 0)
        if (!hasShow) {
            try {
                switchFragment(targetMvpFragment.newInstance(), isAddToBack)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val top = getTopFragment(mActivity)
            top!!.onShow()
        }
    }

    /**
     * 如果还有至少1个回退栈时，就执行popBack()
     * 否则执行结束Activity操作
     */
    fun backFragment() {
        // Only transactions committed with addToBackStack are counted, so fragments added with
        // isAddToBack false are not popped here.
        if (mFragmentManager!!.backStackEntryCount > 0) {
            popBackFragment(1)
        } else {
            mActivity!!.finish()
        }
    }

    fun cleanAllFragment() {
        // Pops every entry; because the count then equals the entry count, no onShow follows.
        popBackFragment(mFragmentManager!!.backStackEntryCount)
    }

    /**
     * 这个方法是将同个Activity中的Fragment一个接一个地退出。
     * @param count Int 要退出count个Fragment
     */
    fun popBackFragment(count: Int) {
        var mCount = count
        try { //有效性检查
            val fragmentCount = mFragmentManager!!.backStackEntryCount
            // Clamps the request: count 5 with 3 entries pops 3.
            if (mCount > fragmentCount) {
                mCount = fragmentCount
            }
            for (i in 0 until mCount) {
                // Each pass reads the current top again, hides it if needed and pops one entry
                // synchronously.
                val fragment = getTopFragment(mActivity)
                if (fragment != null) {
                    if (fragment.needsHide()) {
                        fragment.onHide()
                    }
                    mFragmentManager!!.popBackStackImmediate()
                }
            }
            // onShow runs only if entries remain: 3 entries and count 1 leave two, and the new top
            // is shown.
            if (mCount < fragmentCount) {
                //如果还有剩余的fragment，显示最顶端的fragment，并执行onShow()
                val top = getTopFragment(mActivity)
                top!!.onShow()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Returns the manager's fragment list without filtering.
         */
        @SuppressLint("RestrictedApi") fun getFragments(fragmentActivity: FragmentActivity): List<Fragment> {
            val supportFragmentManager = fragmentActivity.supportFragmentManager
            return supportFragmentManager.fragments
        }

        fun getTopFragment(activity: FragmentActivity?): BaseMvpFragment<BasePresenter<*, BaseModel<*>>>? {
            if (activity != null) {
                val fragmentManager = activity.supportFragmentManager
                val fragments = fragmentManager.fragments
                if (!fragments.isEmpty()) {
                    // This walks from the end of the manager's list and returns the first page
                    // fragment, passing over headless ones (such as ImmersionBar's).
                    var i = fragments.size - 1
                    while (i >= 0) {
                        val fragment = fragments[i]
                        if (fragment is BaseMvpFragment<*>) {
                            return fragment as BaseMvpFragment<BasePresenter<*, BaseModel<*>>>
                        }
                        i--
                    }
                }
            }
            // Reached when the activity is null, the list is empty or no page fragment is in it.
            return null
        }
    }

    var mResultListener: ResultListener? = null


    interface ResultListener {
        fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    /**
     * Stores one listener, replacing any earlier one; onActivityResult passes every result to it,
     * whatever its request code.
     */
    fun startActivityForResult(requestCode: Int, intent: Intent, resultListener: ResultListener) {
        this.startActivityForResult(intent, requestCode)
        this.mResultListener = resultListener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mResultListener != null) {
            mResultListener!!.onResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View?) {
        // Forwards to processClick, which subclasses override.
        processClick(v!!)
    }

    open fun processClick(v: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested before the status bar and content are set up.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initStatusBar()
        if (null != getLayoutId()) {
            setContentView(getLayoutId()!!)
        } else {
            ankoView()
        }
        mContext = applicationContext
        mActivity = this
        mFragmentManager = supportFragmentManager
        //进行初始化
        initData()
        initView()
        initListener()
        // Registration comes after initialization, so events reach a fully built screen.
        if (useEventBus()) {
            EventBusUtils.register(this)
        }
    }

    /**
     * 设置状态栏
     */
    open fun initStatusBar() {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            EventBusUtils.unregister(this)
        }
    }

    /**
     * Delivered on the main thread; null events are dropped, and subclasses override
     * onReceiveEvent rather than this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventBusCome(event: Event<*>?) {
        if (event != null) {
            onReceiveEvent(event)
        }
    }

    open fun onReceiveEvent(event: Event<*>) {

    }
}
