/*
 * Temporary booking screen built on the shared appointment layout and ChooseClassPresenter. It
 * loads the temporary timetable into app_class_view, tracks the slots the view reports as picked
 * or removed, and on save sends both lists to the presenter. The presenter answers through the
 * view callbacks: updateTemporarySuccess fills the grid, and submitClassSuccess clears the
 * selection and reloads.
 */
package com.lanrerix.student.main.about

import android.view.View
import android.widget.RadioButton
import app.constants.UserSession
import appointment.contract.ChooseClassContract
import appointment.presenter.ChooseClassPresenter as AppointmentPresenter
import com.gyf.immersionbar.ImmersionBar
import com.lanrerix.common.base.BaseActivity
import com.lanrerix.common.utils.LoadingDialog
import com.lanrerix.common.utils.ResUtils
import com.lanrerix.common.utils.ToastUtils
import com.lanrerix.student.R
import com.lanrerix.student.main.about.model.FixedClassBean
import kotlinx.android.synthetic.main.activity_appointment.*

/**
 * 临时预约：固定预约的同一页面，加载临时课时间表，提交临时选课；保存成功后重新加载
 */
class AppointmentTemporaryActivity : BaseActivity<AppointmentPresenter>(), ChooseClassContract.ChooseClassView {

    // Column headers, Monday to Sunday in order.
    private val scheduleArr = arrayListOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    // Replaced by the view's list on every check callback and cleared after a successful submit.
    private var checkList: MutableList<FixedClassBean.Data.Node> = mutableListOf()
    private var removeNodes: MutableList<FixedClassBean.Data.Node> = mutableListOf()

    override fun initPresenter(): AppointmentPresenter = AppointmentPresenter(this)

    override fun initLayout(): Int? = R.layout.activity_appointment

    override fun initData() {
        presenter?.loadTemporaryClasses(UserSession.getUserId(), true)
    }

    override fun initView() {
        tv_title.text = ResUtils.getString(R.string.appointment_temporary_title)
        app_class_view.setHeaderData(scheduleArr)
    }

    override fun initListener() {
        btn_save.setOnClickListener(this)
        toolbar.setNavigationOnClickListener { finish() }
        app_class_view.setOnCheckListener { checks, removes ->
            checkList = checks
            removeNodes = removes
            // The hint shows how many slots are picked; for example, three picks give 您已经选择了3个时段,
            // and zero restores the default hint.
            tv_appointment_hint.text = if (checks.size > 0) "您已经选择了" + checks.size + "个时段"
            else ResUtils.getString(R.string.appointment_hint)
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            fitsSystemWindows(true)
            init()
        }
    }

    // This screen does not use the fixed-class callback.
    override fun appointmentClass(fixedClassList: List<FixedClassBean.Data>) {}

    override fun updateTemporarySuccess(fixedClassList: List<FixedClassBean.Data>) {
        app_class_view.setAppointmentData(fixedClassList)
    }

    override fun submitClassSuccess() {
        // The selection is dropped before the reload, so the next save starts empty.
        checkList.clear()
        removeNodes.clear()
        app_class_view.resetChecked()
        tv_appointment_hint.text = ResUtils.getString(R.string.appointment_hint)
        presenter?.loadTemporaryClasses(UserSession.getUserId(), true)
    }

    override fun showLoading(text: String) {
        // The text argument is ignored.
        LoadingDialog.show(this)
    }

    override fun hideLoading() {
        LoadingDialog.hide()
    }

    fun onRadioButtonClicked(view: View) {
        if (view is RadioButton && view.isChecked) {
            // rb_50_min selects hours type 2, and any other checked radio button selects 1;
            // unchecked events are skipped.
            app_class_view.setHoursType(if (view.id == R.id.rb_50_min) 2 else 1)
        }
    }

    override fun processClick(v: View) {
        if (v.id != R.id.btn_save) return
        // 只有取消也可以保存：临时课可以单独取消
        if (checkList.isEmpty() && removeNodes.isEmpty()) {
            ToastUtils.show(R.string.appointment_hint)
            return
        }
        // Every node in both lists is stamped with the current user id before it is submitted.
        val userId = UserSession.getUserId()
        (checkList + removeNodes).forEach { it.userId = userId }
        // Picks that are already booked are filtered out, so three picks with one booked send two,
        // while removals are sent in full.
        presenter?.submitTemporaryChoice(checkList.filter { !it.isBooked() }, removeNodes)
    }
}
