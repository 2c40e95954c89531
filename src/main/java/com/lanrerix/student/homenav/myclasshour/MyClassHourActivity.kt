/*
 * Shows the student's class-hour packages and consumption history in two lists. initData sends the
 * same student-id body to two endpoints. Each response goes through load, which subscribes and
 * keeps the disposable, and then through show, which fills the adapter and puts a placeholder
 * message in the empty view. Errors only produce a toast.
 */
package com.lanrerix.student.homenav.myclasshour

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.constants.UserSession
import app.prefs.toJsonRequestBody
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrerix.common.base.BaseSimpleActivity
import com.lanrerix.common.ext.rx.scheduler.RxTransformers
import com.lanrerix.common.net.BaseObserver
import com.lanrerix.common.utils.ToastUtils
import com.lanrerix.student.R
import com.lanrerix.student.data.api.createCourseApiService
import com.lanrerix.student.homenav.myclasshour.entity.CourseDetailEntity
import com.lanrerix.student.homenav.myclasshour.entity.MyCourseEntity
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_my_class_hour.*
import org.json.JSONObject

/**
 * 我的课时：课程记录（买的课时包，已用与剩余）和课时消耗记录
 */
class MyClassHourActivity : BaseSimpleActivity() {

    private val apiWork by lazy { createCourseApiService() }

    private val courseAdapter = object : BaseQuickAdapter<MyCourseEntity.Data, BaseViewHolder>(R.layout.item_my_course) {
        override fun convert(holder: BaseViewHolder, item: MyCourseEntity.Data) {
            holder.setText(R.id.tv_goodsName, item.goodsName)
                .setText(R.id.tv_hours, "共${item.totalHours}课时 已用${item.usedHours}课时")
                .setText(R.id.tv_remain, "剩余${item.remainingHours}课时")
        }
    }

    private val detailAdapter = object : BaseQuickAdapter<CourseDetailEntity.Data, BaseViewHolder>(R.layout.item_course_detail) {
        override fun convert(holder: BaseViewHolder, item: CourseDetailEntity.Data) {
            // A null startTime or teacher name prints as the text null. startTime keeps at most
            // its first 16 characters.
            holder.setText(R.id.tv_time, "${item.startTime?.take(16)} ${item.courseLength}分钟")
                .setText(R.id.tv_teacher, "助教：${item.assistantTeacherName}")
                .setText(R.id.tv_hour, "-${item.classHour}课时")
        }
    }

    override fun initLayout(): Int? = R.layout.activity_my_class_hour

    override fun initView() {
        rv_course.layoutManager = LinearLayoutManager(this)
        rv_course.adapter = courseAdapter
        rv_detail.layoutManager = LinearLayoutManager(this)
        rv_detail.adapter = detailAdapter
    }

    override fun initListener() {
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun initData() {
        // A non-numeric id gives null, and org.json drops a key that is put with null, so the body
        // becomes an empty object; an id of 42 gives {"studentId":42}.
        val body = JSONObject().put("studentId", UserSession.getId().toIntOrNull()).toString()
        // The two requests run independently, so either list can appear first or fail on its own.
        load(apiWork.getCourseScheduleSituation(body.toJsonRequestBody())) { show(courseAdapter, it.data, "暂无课程记录") }
        load(apiWork.getClassConsumptionInfo(body.toJsonRequestBody())) { show(detailAdapter, it.data, "暂无课时消耗记录") }
    }

    private fun <T> load(request: Observable<T>, then: (T) -> Unit) {
        // The subscription is kept in compositeDisposable from the base class instead of being
        // dropped.
        compositeDisposable.add(request.compose(RxTransformers.applySchedulers()).subscribeWith(object : BaseObserver<T>() {
            override fun onSuccess(model: T) = then(model)
            override fun onError(msg: String) = ToastUtils.show(msg)
        }))
    }

    // 列表为空时显示提示
    private fun <T> show(adapter: BaseQuickAdapter<T, *>, list: List<T>?, empty: String) {
        // A null list is passed straight to the adapter. The empty view is set only when the list
        // is null or empty.
        adapter.setList(list)
        if (list.isNullOrEmpty()) {
            adapter.setEmptyView(R.layout.recyclerview_empty_not_course_detail)
            // emptyLayout is non-null here because setEmptyView ran on the line before.
            adapter.emptyLayout!!.findViewById<TextView>(R.id.tv_msg).text = empty
        }
    }
}
