/*
 * Shows the signed-in student's course plan and class schedule on one screen. initData connects
 * two lists to their adapters, fills the student header from UserSession and starts two
 * independent requests, and pull-to-refresh repeats both. Each request fills its own adapter and
 * reveals its own section (ll_top or ll_bottom) only on a successful response with code 200, and
 * whichever request completes first clears the refresh spinner. Schedule cards open the classroom
 * or lesson-preparation screen, passing the item converted by processRoomData under the
 * "todayCourse" key.
 */
package com.lanrerix.student.course

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrerix.common.base.BaseSimpleActivity
import com.lanrerix.student.R
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleBean
import com.lanrerix.student.classSchedule.model.entity.StudentCoursePlanShowListBean
import com.lanrerix.student.classroom.one2one.ClassroomActivity
import com.lanrerix.student.main.home.entity.StudentToDayCourseList

import app.prefs.toJsonRequestBody as toRequestBody
import com.lanrerix.common.net.BaseObserver as BaseRxSubscriber
import com.lanrerix.common.v1.image.loader.ImageLoader
import com.lanrerix.common.ext.rx.scheduler.RxTransformers as RxHelper
import com.lanrerix.common.utils.ResUtils
import com.lanrerix.student.data.api.ApiClient
import app.constants.UserSession

import com.gyf.immersionbar.ImmersionBar
import org.jetbrains.anko.internals.AnkoInternals

import kotlinx.android.synthetic.main.activity_course_all.*

import org.json.JSONObject

class CourseAllActivity : BaseSimpleActivity() {
    override fun initStatusBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            fitsSystemWindows(true)
            init()
        }
    }

    override fun initData() {
        srl_refresh.setColorSchemeResources(R.color.colorAccent)
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = courseListAdapter
        rv_studentInfo.layoutManager = LinearLayoutManager(this)
        rv_studentInfo.adapter = studentCoursePlanShowListAdapter
        ImageLoader.with(this).load(UserSession.getStudentImg())
            .placeholder(R.drawable.logo).error(R.drawable.logo).circleCrop()
            .into(iv_userPhotoUrl)
        tv_studentName.text = UserSession.getStudentName()
        // Setting isRefreshing in code does not fire the refresh listener, so both loads are
        // started explicitly below; the first onDataComplete from either request turns the spinner
        // off.
        srl_refresh.isRefreshing = true
        getStudentCoursePlanShowList()
        getClassScheduleList()
    }

    override fun initLayout(): Int? {
        return R.layout.activity_course_all
    }

    override fun initListener() {
        toolbar.setNavigationOnClickListener { finish() }
        srl_refresh.setOnRefreshListener {
            //刷新数据
            getStudentCoursePlanShowList()
            getClassScheduleList()
        }
        // The plan list starts collapsed with a down arrow; tapping rl switches both the list's
        // visibility and the arrow together, so the two never disagree.
        rv_studentInfo.visibility = View.GONE
        scroll_switch.setImageResource(R.drawable.icon_arrow_down)
        rl.setOnClickListener {
            if (rv_studentInfo.visibility == View.VISIBLE) {
                rv_studentInfo.visibility = View.GONE
                scroll_switch.setImageResource(R.drawable.icon_arrow_down)
            } else {
                rv_studentInfo.visibility = View.VISIBLE
                scroll_switch.setImageResource(R.drawable.icon_arrow_up)
                // When the list expands, nsv_scroll is reset to its top.
                nsv_scroll.scrollTo(0, 0)
            }
        }
    }

    //课程列表
    private val courseListAdapter by lazy { CourseListAdapter() }

    inner class CourseListAdapter : BaseQuickAdapter<CourseScheduleBean.DataBean, BaseViewHolder>(R.layout.item_class_schedule_card) {
        @SuppressLint("CheckResult")
        override fun convert(holder: BaseViewHolder, item: CourseScheduleBean.DataBean) {
            holder.setText(R.id.tv_teacher, "助教：" + item.assistant_teacher_name)
            ImageLoader.with(context).load(item.assistant_teacher_img)
                .placeholder(R.drawable.logo).error(R.drawable.logo).circleCrop()
                .into(holder.getView<ImageView>(R.id.iv_photo))
            // The if/else covers the whole concatenation. A null course_length shows only "0",
            // with no unit and no type label. A length of 30 with course_type 1 shows "30分钟固定课".
            // Any other course_type, including null, gives the 临时课 label instead.
            holder.setText(R.id.tv_courseLength, if (item.course_length == null) "0" else item.course_length.toString() + "分钟" + if (item.course_type?.toInt() == 1) "固定课" else "临时课")
            // substring(0, 10) keeps the first ten characters of start_time, such as the
            // yyyy-MM-dd part of a yyyy-MM-dd HH:mm value. It throws if start_time is shorter than
            // ten characters.
            holder.setText(R.id.tv_weekday, item.start_time.substring(0, 10) + "  " + item.period_time)
            holder.setText(R.id.tv_status, item.course_status)
            var optScoreView = holder.getView<TextView>(R.id.tv_optScore)
            var bkView = holder.getView<TextView>(R.id.tv_bk)
            // Views are recycled, so both click listeners are set again on every bind; each one
            // then captures the item currently shown in that row.
            optScoreView.setOnClickListener {
                // ClassroomActivity receives the result of toTodayCourse(), while
                // PrepareLessonsActivity below receives the WaitCourse itself, even though both
                // use the same "todayCourse" key.
                AnkoInternals.internalStartActivity(this@CourseAllActivity, ClassroomActivity::class.java, arrayOf("todayCourse" to processRoomData(item).toTodayCourse()))
            }
            bkView.setOnClickListener {
                AnkoInternals.internalStartActivity(this@CourseAllActivity, PrepareLessonsActivity::class.java, arrayOf("todayCourse" to processRoomData(item)))
            }
            // The preparation button is hidden for finished courses, matched against a string
            // resource, and for cancelled courses, matched against a literal. It is shown for
            // every other status.
            if (ResUtils.resStr(R.string.already_finish) == item.course_status || "已取消" == item.course_status) {
                bkView.visibility = View.GONE
            } else {
                bkView.visibility = View.VISIBLE
            }
            // The button is visible only when the status text exactly equals the already_begin
            // resource string. A status worded differently from that resource keeps it hidden.
            if (ResUtils.resStr(R.string.already_begin) == item.course_status) {
                optScoreView.visibility = View.VISIBLE
            } else {
                optScoreView.visibility = View.GONE
            }
        }

        /**
         * Converts a schedule item into the WaitCourse that both target activities read from
         * "todayCourse"; the null arguments are fields that the schedule item does not supply
         * (classroom id, course date, main teacher and month).
         */
        private fun processRoomData(bean: CourseScheduleBean.DataBean): StudentToDayCourseList.Data.WaitCourse {
            // The arguments are positional, so their order must match the WaitCourse constructor
            // exactly. Both id and student_id are converted with toInt() before they are passed.
            return StudentToDayCourseList.Data.WaitCourse(
                bean.assistant_teacher_id?.toString(),
                bean.assistant_teacher_img,
                bean.assistant_teacher_name,
                null,
                null,
                bean.course_length,
                bean.course_state,
                bean.course_status,
                bean.course_type,
                bean.day_in_week,
                bean.end_time,
                bean.id.toInt(),
                null,
                null,
                null,
                bean.period_time,
                bean.start_time,
                bean.student_age,
                bean.student_id.toInt(),
                bean.student_img,
                bean.student_name,
                bean.student_sex
            )
        }
    }

    //课程安排
    private val studentCoursePlanShowListAdapter by lazy { StudentCoursePlanShowListAdapter() }

    inner class StudentCoursePlanShowListAdapter :
        BaseQuickAdapter<StudentCoursePlanShowListBean.DataBean.PlanListBean, BaseViewHolder>(R.layout.item_course_plan_text) {
        override fun convert(holder: BaseViewHolder, item: StudentCoursePlanShowListBean.DataBean.PlanListBean) {
            holder.setText(R.id.tv_courseSchedulePlanDescribe, item.courseSchedulePlanDescribe)
            // Rows alternate between two card backgrounds by parity: positions 0, 2 and 4 use the
            // first colour, and 1, 3 and 5 use the second.
            if (holder.layoutPosition % 2 == 0) {
                holder.getView<CardView>(R.id.item_root).setCardBackgroundColor(Color.parseColor("#FFFFF7ED"))
            } else {
                holder.getView<CardView>(R.id.item_root).setCardBackgroundColor(Color.parseColor("#FFF5FCFF"))
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun getStudentCoursePlanShowList() {
        val params = JSONObject()
        // Both requests send the same body, a JSON object holding only studentId taken from
        // UserSession.getUserId().
        params.put("studentId", UserSession.getUserId())
        // The subscription is added to the activity's composite disposable instead of being left
        // unheld.
        getCompositeDisposable().add(ApiClient.getClassScheduleService(true)
            .getStudentCoursePlanShowList(params.toRequestBody())
            .compose(RxHelper.observableIO2Main())
            .subscribeWith(object : BaseRxSubscriber<StudentCoursePlanShowListBean>() {
                override fun onDataSuccess(model: StudentCoursePlanShowListBean) {
                    // Only a successful response with code 200 replaces the list and estimate;
                    // anything else leaves the previous contents, and ll_top stays hidden until
                    // the first such response.
                    if (model.success && 200 == model.code) {
                        studentCoursePlanShowListAdapter.setList(model.data.planList)
                        // An estimatedTime of 5, for example, displays as "预计剩余5周".
                        tv_estimatedTime.text = "预计剩余" + model.data.estimatedTime + "周"
                        ll_top.visibility = View.VISIBLE
                    }
                }

                // This clears the spinner for both requests, so it can stop while the schedule
                // request is still running.
                override fun onDataComplete() {
                    srl_refresh.isRefreshing = false
                }

                override fun onDataError(msg: String) {
                    // Nothing to do on error
                }
            }))
    }

    @SuppressLint("CheckResult")
    private fun getClassScheduleList() {
        val params = JSONObject()
        params.put("studentId", UserSession.getUserId())
        getCompositeDisposable().add(ApiClient.getClassScheduleService(true)
            .getClassScheduleList(params.toRequestBody())
            .compose(RxHelper.observableIO2Main())
            .subscribeWith(object : BaseRxSubscriber<CourseScheduleBean>() {
                override fun onDataSuccess(model: CourseScheduleBean) {
                    // A null data list is rejected along with unsuccessful responses. An empty
                    // list is accepted: it clears the cards and still reveals ll_bottom.
                    if (model.success && null != model.data && 200 == model.code) {
                        courseListAdapter.setList(model.data)
                        // ll_bottom stays hidden until the first accepted response. After that it
                        // stays visible, and failed refreshes leave the previous cards in place.
                        ll_bottom.visibility = View.VISIBLE
                    }
                }

                override fun onDataComplete() {
                    srl_refresh.isRefreshing = false
                }

                override fun onDataError(msg: String) {
                    // Nothing to do on error
                }
            }))
    }

}
