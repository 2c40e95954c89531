/*
 * Screen contract: a required layout id plus optional no-op hooks for view setup, listeners, data
 * loading, clicks, resume and pause.
 */
package app.base

import android.view.View

interface BaseView {
    /**
     * 设置布局
     */
    fun getLayoutId(): Int?

    /**
     * 初始化view，view中的事件
     */
    fun initView() {}

    /**
     * 初始化监听器
     */
    fun initListener() {}

    /**
     * 初始化view的数据
     */
    fun initData() {}

    /**
     * view中点击事件的处理
     */
    fun processClick(v: View) {}

    fun onResume() {}

    fun onPause() {}
}
