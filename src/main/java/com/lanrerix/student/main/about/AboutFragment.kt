/*
 * Booking tab with two entries that both open SelectAssistantActivity, differing only in the
 * appointmentType extra: 1 from tv_gd and 2 from tv_ls. It also sets a white status bar with dark
 * icons.
 */
package com.lanrerix.student.main.about

import com.gyf.immersionbar.ImmersionBar
import com.lanrerix.common.base.BaseSimpleFragment
import com.lanrerix.student.R
import kotlinx.android.synthetic.main.fragment_about.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * @des   预约的fragment：固定预约、临时预约都先选助教
 */
class AboutFragment : BaseSimpleFragment() {

    override fun initLayout(): Int = R.layout.fragment_about

    override fun initListener() {
        tv_gd.setOnClickListener { startActivity<SelectAssistantActivity>("appointmentType" to 1) }
        tv_ls.setOnClickListener { startActivity<SelectAssistantActivity>("appointmentType" to 2) }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            fitsSystemWindows(true)
            init()
        }
    }
}
