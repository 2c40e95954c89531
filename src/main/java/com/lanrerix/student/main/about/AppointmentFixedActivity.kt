/*
 * Screen where a student picks fixed weekly class slots on a timetable grid and saves them.
 * initData asks the presenter for the schedule only when the session source type is "LQ". The
 * presenter hands the data back through appointmentClass, which fills the grid. The grid's check
 * listener keeps the current selections and removals in checkList and removeNodes. Saving stamps
 * the user ID on those nodes, drops already booked ones, and submits both lists.
 * submitClassSuccess then clears both lists and the grid.
 */
package com.lanrerix.student.main.about

import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.google.android.material.appbar.MaterialToolbar
import com.lanrerix.common.base.BaseActivity
import com.lanrerix.common.utils.LoadingDialog
import com.lanrerix.common.utils.ResUtils
import com.lanrerix.common.utils.ToastUtils
import com.lanrerix.student.R
import app.constants.UserSession
import appointment.contract.ChooseClassContract
import com.lanrerix.student.main.about.model.FixedClassBean
import appointment.presenter.ChooseClassPresenter as AppointmentPresenter
import com.lanrerix.student.widget.AppointmentClassView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_appointment.*

class AppointmentFixedActivity : BaseActivity<AppointmentPresenter>(), ChooseClassContract.ChooseClassView {

    // Seven column headers, Monday to Sunday, handed to the grid in initView.
    private val scheduleArr = arrayListOf<String>("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    private var timeHours: List<String> = listOf()
    // Both lists are replaced wholesale on every grid check change, so they always mirror the
    // grid's latest selection.
    private var checkList: MutableList<FixedClassBean.Data.Node> = mutableListOf()
    private var removeNodes: MutableList<FixedClassBean.Data.Node> = mutableListOf()

    override fun initPresenter(): AppointmentPresenter = AppointmentPresenter(this)

    override fun initData() {
        timeHours = resources.getStringArray(R.array.time_hours).toList()
        // For any other source type no request is made and the grid gets no schedule data.
        if (UserSession.getSourceType().equals("LQ")) {
            presenter?.refresh()
        }
    }


    /**
     * 显示请求到的课程表数据
     */
    override fun appointmentClass(fixedClassList: List<FixedClassBean.Data>) {
        app_class_view.setAppointmentData(fixedClassList)
    }

    override fun updateTemporarySuccess(fixedClassList: List<FixedClassBean.Data>) {}

    override fun hideLoading() {
        LoadingDialog.hide()
    }

    override fun showLoading(text: String) {
        LoadingDialog.show(this)
    }

    override fun initLayout(): Int? = R.layout.activity_appointment


    @RequiresApi(Build.VERSION_CODES.M)
    override fun initListener() {
        btn_save.setOnClickListener(this)

        toolbar.setNavigationOnClickListener {
            finish()
        }

        // Each callback carries the full current selection. For example, three checked slots set
        // the hint to "您已经选择了3个时段", and zero restores the default hint.
        app_class_view.setOnCheckListener { checks, removes ->
            checkList = checks
            removeNodes = removes
            if (checks.size > 0) {
                tv_appointment_hint.text = "您已经选择了" + checks.size + "个时段"
            } else {
                tv_appointment_hint.text = ResUtils.getString(R.string.appointment_hint)
            }

        }

    }

    override fun initView() {
        tv_title.text = ResUtils.getString(R.string.appointment_fixed_title)
        app_class_view.setHeaderData(scheduleArr)
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            fitsSystemWindows(true)
            init()
        }
    }

    // Clearing the lists and the grid together keeps a later save from resubmitting slots that
    // were already sent.
    override fun submitClassSuccess() {
        checkList.clear()
        removeNodes.clear()
        app_class_view.resetChecked()
        tv_appointment_hint.text = ResUtils.getString(R.string.appointment_hint)
    }

    // Maps the 25-minute option to hours type 1 and the 50-minute option to type 2. Events where
    // the button ends up unchecked change nothing.
    fun onRadioButtonClicked(view: View) {
        if (view is RadioButton) {
            val checked = view.isChecked

            when (view.getId()) {
                R.id.rb_25_min ->
                    if (checked) {
                        app_class_view.setHoursType(1)
                    }
                R.id.rb_50_min ->
                    if (checked) {
                        app_class_view.setHoursType(2)
                    }
            }
        }
    }



    override fun processClick(v: View) {
        when (v.id) {
            R.id.btn_save -> {
                if (checkList.isNotEmpty()) {
                    val userId = UserSession.getUserId()
                    var unbookedList = mutableListOf<FixedClassBean.Data.Node>()
                    // The user ID is set before the booked check, so booked nodes are stamped too,
                    // even though they are left out. For example, four checked nodes with one
                    // booked leaves three to submit.
                    for (node in checkList) {
                        node.userId = userId

                        if (node.isBooked()) {
                            continue
                        }

                        unbookedList.add(node)
                    }
                    // checkList now holds only unbooked nodes, so booked ones also leave the
                    // activity's selection.
                    checkList = unbookedList

                    // Removals get the user ID but are not filtered by booking state.
                    for (node in removeNodes) {
                        node.userId = userId
                    }

                    // This call still runs when every checked node was booked, and then it sends
                    // an empty check list along with the removals.
                    presenter?.submitFixedChoice(checkList, removeNodes);
                } else {
                    // With nothing selected, the default hint text is shown as a toast and no
                    // request is made.
                    ToastUtils.show(R.string.appointment_hint)
                }
            }
        }
    }


}
