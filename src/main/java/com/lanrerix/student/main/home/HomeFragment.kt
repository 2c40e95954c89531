/*
 * Builds the home screen: a three-column grid of function tiles from homeItemData, the user's
 * avatar and name, and a list of today's courses loaded from the server. initView sets up the
 * views, initListener wires the taps, and initData starts the first load with the refresh spinner
 * showing. Both requests go through apiWork, run on the IO scheduler, report on the main thread
 * and are held in compositeDisposable until the view is destroyed. Today's courses reload on a
 * pull-to-refresh and on one event-bus code. Tapping a course converts it to a schedule bean for
 * the lesson-preparation screen.
 */
package com.lanrerix.student.main.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.lanrerix.common.base.BaseSimpleFragment
import com.lanrerix.common.net.BaseObserver as ApiCallback
import com.lanrerix.common.core.util.LogUtils as AppLogger
import com.lanrerix.common.utils.LoadingDialog as DialogUtil
import com.lanrerix.common.utils.ResUtils as ResUtil
import com.lanrerix.common.utils.ToastUtils as ToastUtil
import com.lanrerix.common.v1.eventbus.Event
import com.lanrerix.common.v1.image.loader.ImageLoader
import com.lanrerix.student.R
import app.network.api.CourseApiService as CourseApiWork
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleBean
import com.lanrerix.student.classSchedule.ui.activitys.ClassScheduleCardActivity
import com.lanrerix.student.classSchedule.ui.activitys.PrepareLessonsActivity
import com.lanrerix.student.classroom.one2one.ClassroomActivity
import com.lanrerix.student.classroom.smallclass.SmallClassActivity
import app.constants.UserSession as MySelfInfo
import com.lanrerix.student.data.api.createCourseApiService
import com.lanrerix.student.homenav.mainteach.MainTeachActivity
import com.lanrerix.student.homenav.myclasshour.MyClassHourActivity
import com.lanrerix.student.main.MainActivity
import app.home.model.HomeEntity
import com.lanrerix.student.main.home.entity.NetworkCourseEntity
import com.lanrerix.student.main.home.entity.TodayCourseBean
import com.lanrerix.student.web.WebActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.jetbrains.anko.support.v4.startActivity
import org.json.JSONObject

/**
 * 主页
 */
class HomeFragment : BaseSimpleFragment() {


    private val apiWork: CourseApiWork by lazy { createCourseApiService() }
    /**
     * Holds every subscription made by getNetworkCourse and getTodayCourse, so clearing it in
     * onDestroyView stops callbacks that call requireView() from running once the view is gone.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * One adapter per fragment instance; initView attaches it to rv_today_courses, and
     * getTodayCourse swaps its rows.
     */
    private val todayCoursesAdapter: TodayCourseAdapter by lazy { TodayCourseAdapter() }
    private val actionBarHeight: Int by lazy { ImmersionBar.getActionBarHeight(this) }
    /**
     * Filled by processArguments from the bundle built in newInstance, and left null when the
     * fragment has no arguments.
     */
    private var param1: String? = null
    private var param2: String? = null

    /**
     * The order matters because initListener switches on the tapped position. Index 1 fetches a
     * network course and index 4 opens a web page, so their activity classes are not launched from
     * here. Every other index starts its own activity.
     */
    private val homeItemData: ArrayList<HomeEntity> = arrayListOf(
        HomeEntity("主课老师", MainTeachActivity::class.java, R.drawable.laoshi),
        HomeEntity("主课课程", SmallClassActivity::class.java, R.drawable.icon_main_teach_course),
        HomeEntity("我的课表", ClassScheduleCardActivity::class.java, R.drawable.kebiao),
        HomeEntity("我的课时", MyClassHourActivity::class.java, R.drawable.keshi),
        HomeEntity("我的曲谱", ClassScheduleCardActivity::class.java, R.drawable.wdqp)
    )

    //查询网课
    private fun getNetworkCourse() {
        // The body is built as JSON text with the phone number inserted. The lenient org.json
        // parser accepts the unquoted key, and toString writes it back out as standard JSON.
        val jsonObject = JSONObject("{studentPhone:\"${MySelfInfo.getUserPhone()}\"}")
        val req = jsonObject.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        // The request runs on the IO scheduler, and results come back on the main thread so the
        // callbacks can show toasts and start activities.
        compositeDisposable.add(apiWork.getDoublePlatformChosenCourses(req).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiCallback<NetworkCourseEntity>() {
                // Dismisses the loading dialog that the grid's position-1 tap showed just before
                // this request.
                override fun onComplete() {
                    DialogUtil.dismiss()
                }

                override fun onSuccess(model: NetworkCourseEntity) {
                    AppLogger.log(model.toString())
                    // A null channelId becomes an empty string, so the single isNotEmpty check
                    // below catches both a missing id and an empty one.
                    val id = model.data.channelId ?: ""
                    // The class screen opens only when both conditions hold. For example, success
                    // true with a null channelId shows the 暂无网课 toast instead.
                    if (model.success && id.isNotEmpty()) {
                        startActivity<SmallClassActivity>(
                            "channelId" to id,
                            "userId" to model.data.userId,
                            "courseInfo" to model.data
                        )
                    } else {
                        ToastUtil.show("暂无网课！")
                    }
                }

                override fun onError(msg: String) {
                    AppLogger.log(msg)
                    ToastUtil.show(msg)
                }

            }))
    }

    /**
     * Loads today's courses and the remaining hours for the signed-in student. It is called from
     * initData, from pull-to-refresh and from the event handler.
     */
    private fun getTodayCourse() {
        // The id goes in as a number; a guest's empty id leaves the key out.
        val jsonObject = JSONObject().put("studentId", MySelfInfo.getId().toIntOrNull())
        val req = jsonObject.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        compositeDisposable.add(apiWork.getHomePageData(req).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiCallback<TodayCourseBean>() {
                // Stops the spinner that initData or a pull gesture started.
                override fun onComplete() {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing =
                        false
                }

                // A reply with success false or null data leaves the current rows and visibility
                // as they were.
                override fun onSuccess(model: TodayCourseBean) {
                    AppLogger.log(model.toString())
                    if (model.success && model.data != null) {
                        // An empty course list puts back the first state: no remaining hours,
                        // the no-course image and no rows from an earlier load.
                        if (!model.data.courses.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.ll_remain_course).visibility =
                                View.VISIBLE
                            // Appends the unit to the number, so remainingHours 12 shows as 12课时.
                            requireView().findViewById<TextView>(R.id.tv_keshi).text =
                                "${model.data.remainingHours}课时"
                            requireView().findViewById<ImageView>(R.id.tv_today_status).visibility =
                                View.GONE
                            // setList replaces the adapter's rows rather than appending, so
                            // repeated refreshes don't duplicate courses.
                            todayCoursesAdapter.setList(model.data.courses)
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_remain_course).visibility = View.GONE
                            requireView().findViewById<ImageView>(R.id.tv_today_status).visibility = View.VISIBLE
                            todayCoursesAdapter.setList(null)
                        }
                    }
                }

                override fun onError(msg: String) {
                    AppLogger.log(msg)
                }

            }))
    }

    /**
     * Copies a today-course item into the schedule bean that PrepareLessonsActivity expects. The
     * two ids are widened to Long, and age and sex are turned into strings.
     */
    private fun processPreLessonsData(course: TodayCourseBean.Data.ToDayCourse): CourseScheduleBean.DataBean {
        return CourseScheduleBean.DataBean().apply {
            id = course.id.toLong()
            student_img = course.studentImg
            student_name = course.studentName
            student_age = course.studentAge.toString()
            student_sex = course.studentSex.toString()
            assistant_teacher_img = course.assistantTeacherImg
            course_length = course.courseLength
            course_type = course.courseType
            this.assistant_teacher_name = course.assistantTeacherName
            course_status = course.courseStatus
            assistant_teacher_id = course.assistantTeacherId.toLong()
            start_time = course.startTime
            end_time = course.endTime
        }
    }

    //--------------------------------------实现接口方法---------------------------------------
    override fun initLayout(): Int {
        return R.layout.fragment_home
    }


    /**
     * clear() disposes the held requests but keeps the composite usable, so requests made after
     * the view is recreated are still added and run.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
    }

    /**
     * Binds each HomeEntity's icon and title into a grid cell.
     */
    inner class HomeFuncAdapter(list: ArrayList<HomeEntity>) :
        BaseQuickAdapter<HomeEntity, BaseViewHolder>(R.layout.item_home_func, list) {
        override fun convert(holder: BaseViewHolder, item: HomeEntity) {
            holder.setImageResource(R.id.iv_func, item.imageResource)
            holder.setText(R.id.tv_funcTitle, item.name)
        }
    }

    /**
     * Set in initView. initListener reaches it through a null-safe call, so no tap listener would
     * be attached if it were still null there.
     */
    var mAdapter: HomeFuncAdapter? = null

    override fun initView() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_refresh)
            .setColorSchemeResources(R.color.colorAccent)
        // Moves the refresh spinner down by qb_px_30, from its start position through to its end
        // position, which is the default end plus the same amount. Passing true lets the spinner
        // scale as it appears.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setProgressViewOffset(
            true,
            resources.getDimensionPixelSize(R.dimen.qb_px_30),
            resources.getDimensionPixelSize(R.dimen.qb_px_30) + requireView().findViewById<SwipeRefreshLayout>(
                R.id.srl_refresh
            ).progressViewEndOffset
        )
        requireView().findViewById<RecyclerView>(R.id.rv_list).isNestedScrollingEnabled = false
        // Three columns, so the five entries fill one full row and two cells of a second row.
        requireView().findViewById<RecyclerView>(R.id.rv_list)
            .setLayoutManager(GridLayoutManager(mContext, 3))
        mAdapter = HomeFuncAdapter(homeItemData)
        requireView().findViewById<RecyclerView>(R.id.rv_list).setAdapter(mAdapter)
        // Shows the logo until the photo loads, or in place of a photo that fails to load.
        ImageLoader.with(this).load(MySelfInfo.getUserPhotoUrl())
            .centerCrop()
            .placeholder(R.drawable.logo).into(requireView().findViewById(R.id.iv_head))
        // An empty id is treated as a guest, and the name then reads 游客.
        requireView().findViewById<TextView>(R.id.tv_name).text =
            if (MySelfInfo.getId().isEmpty()) "游客" else MySelfInfo.getStudentName()

        requireView().findViewById<RecyclerView>(R.id.rv_today_courses).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_today_courses).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_today_courses).adapter = todayCoursesAdapter
    }

    override fun initListener() {
        mAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // For example, position 3 starts MyClassHourActivity, while positions 1 and 4 take
                // their own paths.
                when (position) {
                    1 -> {
                        // The dialog shown here is closed in getNetworkCourse's onComplete.
                        DialogUtil.showLoading(mContext)
                        getNetworkCourse()
                    }
                    4 -> {
                        // The current user id goes into the query string, and a guest's empty id
                        // leaves userId blank.
                        var url =
                            "http://www.music-lessons.example/teacherRegister/musicModule/musicBooks.html?userId=${MySelfInfo.getId()}&userType=2&usage=2"
                        AppLogger.log(url)
                        startActivity<WebActivity>(
                            "loadUrl" to url
                        )
                    }
                    else -> {
                        startActivity(Intent(activity, homeItemData[position].activity))
                    }
                }
            }
        })
        // The no-course image switches the host to aboutFragment, which requires the hosting
        // activity to be a MainActivity.
        requireView().findViewById<ImageView>(R.id.tv_today_status).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                (mActivity as MainActivity).switchFragment(R.id.aboutFragment)
            }
        })
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_refresh)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    getTodayCourse()
                }
            })

        todayCoursesAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The tapped position indexes the adapter's current rows, which are the ones the
                // last successful getTodayCourse set.
                val course = adapter.data[position] as TodayCourseBean.Data.ToDayCourse
                //转换数据
                val model = processPreLessonsData(course)
                startActivity<PrepareLessonsActivity>(
                    "courseSchedule" to model
                )
            }
        })
    }

    /**
     * Shows the spinner before the first load, and getTodayCourse's onComplete hides it again.
     */
    override fun initData() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = true
        getTodayCourse()
    }


    /**
     * Lists today's courses and shows the join button only for courses that have already begun.
     */
    inner class TodayCourseAdapter :
        BaseQuickAdapter<TodayCourseBean.Data.ToDayCourse, BaseViewHolder>(R.layout.recyclerview_item_today_courses) {
        override fun convert(holder: BaseViewHolder, item: TodayCourseBean.Data.ToDayCourse) {
            // Shows the first ten characters of startTime, a space, then the weekday. A null
            // startTime prints as the text null.
            holder.setText(R.id.tv_times, "${item.startTime?.substring(0, 10)} ${item.weekDay}")
            holder.setText(R.id.tv_student, "${item.courseLength}分钟课程")
            holder.setText(R.id.tv_courseName, "助教：${item.assistantTeacherName}")
            holder.setText(R.id.tv_status, item.courseStatus)
            ImageLoader.with(context!!).load(item.assistantTeacherImg).centerCrop()
                .placeholder(R.drawable.logo)
                .into(holder.getView<ImageView>(R.id.tv_mother_name))
            // The click listener is set again on each bind, so a recycled row always opens
            // ClassroomActivity with the item it currently shows.
            var optScore = holder.getView<TextView>(R.id.tv_optScore).apply {
                setOnClickListener {
                    startActivity<ClassroomActivity>("todayCourse" to item)
                }
            }
            // The status text is compared with the already_begin string resource, so the button
            // shows only for an exact match.
            if (item.courseStatus == ResUtil.getString(R.string.already_begin)){
                optScore.visibility = View.VISIBLE
            }else {
                optScore.visibility = View.GONE
            }
        }
    }

    /**
     * Registering with the event bus is what lets onReceiveEvent get called.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun onReceiveEvent(event: Event<*>) {
        when (event.code) {
            // This one code reloads today's courses, and every other code is ignored.
            10000002 -> {
                getTodayCourse()
            }
        }
    }

    /**
     * Reads the values stored by newInstance under the same keys. Without arguments, both fields
     * stay null.
     */
    override fun processArguments() {
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Colours the status bar with the theme colour while this fragment is shown.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.themcolor).init()
    }


    companion object {
        // TODO: Rename parameter arguments, choose names that match
        // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
        const val ARG_PARAM2 = "param2"
        const val ARG_PARAM1 = "param1"
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HomeFragment.
         */
        // TODO: Rename and change types
        @JvmStatic fun newInstance(param1: String, param2: String) =
            HomeFragment().apply {
                // Stores the values under ARG_PARAM1 and ARG_PARAM2, which are the keys
                // processArguments reads back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
