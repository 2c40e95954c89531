/*
 * Shows the student's purchased courses in a list with pull-to-refresh and paged load-more. A
 * refresh turns off load-more, resets the page cursor to 1 and calls getUseCourseList.
 * getUseCourseList posts the student id, page size and page number, runs the call on the io
 * scheduler and delivers the result on the main thread. A successful response replaces the list on
 * page 1 or appends on later pages, ends or completes load-more against the server total, and
 * advances the page. Each subscription is held in compositeDisposable, which onDestroyView clears.
 */
package com.lanrerix.student.main.already

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrerix.common.base.BaseSimpleFragment
import com.lanrerix.common.net.BaseObserver as ApiCallback
import app.net.client.RetrofitProvider
import com.lanrerix.common.utils.ResUtils
import com.lanrerix.common.utils.ToastUtils
import com.lanrerix.student.R
import app.network.api.CourseApiService as CourseApiWork
import app.network.api.ServerUrls
import com.lanrerix.student.classSchedule.ui.activitys.CommentReportActivity
import com.lanrerix.student.classSchedule.ui.activitys.CommentTeacherActivity
import app.constants.UserSession
import com.lanrerix.student.main.already.model.UseCourseEntity
import com.blankj.utilcode.util.TimeUtils
import com.gyf.immersionbar.ImmersionBar
import com.lanrerix.common.v1.image.loader.ImageLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_selector.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONObject

/**
 * @des   已购买课程的fragment
 */
class AlreadyCourseFragment : BaseSimpleFragment() {

    override fun initLayout(): Int {
        return R.layout.fragment_selector
    }

    override fun initView() {
        //设置顶部刷新动画啥的颜色
        srl_refresh.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorAccent))
        // The spinner shows at once because initData starts the first load right after; onFinish
        // hides it.
        srl_refresh.isRefreshing = true
        //初始化课程列表
        rv_list.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv_list.adapter = useCourseAdapter
    }

    /**
     * Pull-to-refresh restarts from page 1, while load-more asks for whatever page PageInfo
     * currently holds.
     */
    override fun initListener() {
        //刷新监听
        srl_refresh.setOnRefreshListener { refreshData() }
        //加载监听
        useCourseAdapter.loadMoreModule.setOnLoadMoreListener { getUseCourseList() }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            fitsSystemWindows(true)
            init()
        }
    }

    override fun initData() {
        refreshData()
    }

    /**
     * Built on first use, so the Retrofit service for ServerUrls.baseUrl exists only once a
     * request is made.
     */
    private val apiWork by lazy {
        RetrofitProvider
            .RetrofitBuilder()
            .setBaseUrl(ServerUrls.baseUrl)
            .build()
            .create(CourseApiWork::class.java)
    }
    /**
     * Collects every request's subscription so they can all be cancelled together when the view
     * goes away.
     */
    val compositeDisposable by lazy { CompositeDisposable() }
    private val useCourseAdapter: UseCourseAdapter by lazy { UseCourseAdapter() }
    /**
     * Page cursor shared by refresh and load-more; both read and advance the same instance.
     */
    private val pageInfo by lazy { PageInfo() }

    /**
     * 刷新数据，即是第一页的课程
     */
    private fun refreshData() {
        // Load-more stays off while page 1 reloads, so a scroll cannot request a later page
        // mid-refresh; onFinish turns it back on.
        useCourseAdapter.loadMoreModule.isEnableLoadMore = false
        pageInfo.resetPage()
        getUseCourseList()
    }

    /**
     * 加载第pageNo页 我的课程数据（已购买）
     */
    private fun getUseCourseList() {
        // The keys are unquoted, so this text is not strict JSON. JSONObject parses it leniently,
        // and its toString writes quoted keys, for example "pageSize":8 and "pageNum":2.
        val jsonStr = "{" +
                "studentId:${UserSession.getUserId()}," +
                "pageSize:${pageInfo.getPageSize()}," +
                "pageNum:${pageInfo.getPageNum()}" +
                "}"
        val jsonObject = JSONObject(jsonStr)
        val body: RequestBody =
            jsonObject.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        compositeDisposable.add(
            apiWork
                .getUsedCourseList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ApiCallback<UseCourseEntity>() {
                    override fun onSuccess(model: UseCourseEntity) {
                        // Only a successful response with data changes the list or the page.
                        // Otherwise pageNum stays put, so the next load-more asks for the same
                        // page again.
                        if (model.isSuccess && model.data != null) {
                            //首页的时候，需要覆盖，因为是刷新操作
                            if (pageInfo.isFirstPage()) {
                                useCourseAdapter.setList(model.data!!.list)
                            } else {
                                useCourseAdapter.addData(model.data!!.list)
                            }

                            //已加载的数量达到总数时，代表已没有更多数据
                            if (useCourseAdapter.data.size >= model.data!!.total) {
                                useCourseAdapter.loadMoreModule.loadMoreEnd()//代表加载数据已经全部结束
                            } else {
                                useCourseAdapter.loadMoreModule.loadMoreComplete()
                            }
                            //成功加载，则会继续加载下一页的数据
                            pageInfo.nextPage()
                        }
                        // The empty view is set up only once, when a response has data with an
                        // empty list. The check does not look at isSuccess. The layout's tv_msg
                        // text is then replaced with the not-purchased message.
                        if (model.data != null && model.data!!.list.isEmpty() && useCourseAdapter.emptyLayout == null) {
                            useCourseAdapter.setEmptyView(R.layout.recyclerview_empty_not_course_detail)
                            val emptyLayout = useCourseAdapter.emptyLayout
                            val view = emptyLayout!!.findViewById<TextView>(R.id.tv_msg)
                            view.text = ResUtils.getString(R.string.use_course_list_empty)
                        }
                    }

                    // The page is not advanced here, so the retry offered by loadMoreFail requests
                    // the same page.
                    override fun onError(msg: String) {
                        ToastUtils.show(msg)
                        useCourseAdapter.loadMoreModule.loadMoreFail()
                    }

                    // Hook of ApiCallback. It stops the refresh spinner and re-enables the
                    // load-more that refreshData turned off.
                    override fun onFinish() {
                        //正常流程加载结束
                        srl_refresh.isRefreshing = false
                        useCourseAdapter.loadMoreModule.isEnableLoadMore = true
                    }
                })
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing pending requests keeps their callbacks from touching srl_refresh and the
        // adapter after the view is destroyed.
        compositeDisposable.clear()
    }

    /**
     * 适配器
     */
    inner class UseCourseAdapter
        : BaseQuickAdapter<UseCourseEntity.Data.CourseInfo, BaseViewHolder>(R.layout.recyclerview_item_already_course),
        LoadMoreModule {
        // Binds one purchased course. The cover is circle-cropped and falls back to the logo on
        // error. The date line is startTime reformatted as "M/d", followed by its Chinese weekday
        // and the period. The assistant's name goes under a fixed label, and two buttons open
        // activities with this item.
        override fun convert(holder: BaseViewHolder, item: UseCourseEntity.Data.CourseInfo) {
            ImageLoader.with(this@AlreadyCourseFragment)
                .load(item.coverUrl)
                .error(R.drawable.logo)
                .circleCrop()
                .into(holder.getView<ImageView>(R.id.iv_cover_url))
            //设置时间
            holder.setText(
                R.id.tv_date_info,
                TimeUtils.millis2String(TimeUtils.string2Millis(item.startTime), "M/d") + " " + TimeUtils.getChineseWeek(item.startTime) + " " + item.period
            )
            //助教信息
            holder.setText(R.id.tv_teacher_name, "助教：" + item.assistantName)

            //查看课堂评价
            holder.getView<Button>(R.id.btn_look_report).setOnClickListener {
                // Passes the whole course item as the extra "courseSchedule", the same key the
                // teacher-comment button uses.
                AnkoInternals.internalStartActivity(
                    this@AlreadyCourseFragment.requireActivity(),
                    CommentReportActivity::class.java,
                    arrayOf("courseSchedule" to item)
                )
            }
            //评价教师
            holder.getView<Button>(R.id.btn_comment_teach).setOnClickListener {
                AnkoInternals.internalStartActivity(
                    this@AlreadyCourseFragment.requireActivity(),
                    CommentTeacherActivity::class.java,
                    arrayOf("courseSchedule" to item)
                )
            }
        }
    }

    /**
     * 分页数据 的数据
     */
    inner class PageInfo {
        /**
         * pageSize is the fixed request size of 8. pageNum is the current page number, which
         * starts at 1.
         */
        private val pageSize: Int = 8
        private var pageNum: Int = 1

        fun getPageNum(): Int {
            return pageNum
        }

        fun setPageNum(pageNum: Int) {
            this.pageNum = pageNum
        }

        fun getPageSize(): Int {
            return pageSize
        }

        /**
         * onSuccess uses this to choose between replacing the list and appending to it.
         */
        fun isFirstPage(): Boolean {
            return pageNum == 1
        }

        /**
         * Called only after a successful response with data, so pageNum counts the pages already
         * loaded plus one.
         */
        fun nextPage() {
            pageNum += 1
        }

        /**
         * Called by refreshData so the next request asks for page 1 and replaces the list.
         */
        fun resetPage() {
            pageNum = 1
        }
    }
}
