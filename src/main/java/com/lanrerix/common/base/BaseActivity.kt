/*
 * Ties a presenter to the page lifecycle. The presenter is created before super.onCreate, so the
 * base class's initData and the later hooks already see it. It is detached before the rest of
 * onDestroy runs, and clicks with this as listener go to processClick.
 */
package com.lanrerix.common.base

import android.os.Bundle
import android.view.View
import app.presenter.BasePresenter

/**
 * 带 presenter 的页面基类：presenter 在 initData 之前建好，页面销毁时解除；点击交给 processClick
 */
abstract class BaseActivity<P : BasePresenter<*, *>> : BaseSimpleActivity(), View.OnClickListener {

    var presenter: P? = null

    abstract fun initPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = initPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        presenter?.detach()
        super.onDestroy()
    }

    override fun onClick(v: View) {
        processClick(v)
    }

    open fun processClick(v: View) {}
}
