/*
 * Shows the student's major teachers in a pull-to-refresh list and, when the server returns an
 * empty list, puts a bind-code form in the list's empty view. Loading starts in initData and on
 * every pull through refreshData, which skips the request for source type "LS". getMajorTeachList
 * sends the student id with permission groups parsed from SessionCache and fills the adapter.
 * bindMajorTeach posts the code and reloads the list when the server answers 200. Tapping a row
 * opens WebActivity on a page carrying that teacher's userId, and each request is added to
 * compositeDisposable().
 */
package com.lanrerix.student.homenav.mainteach

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.lanrerix.common.base.BaseSimpleActivity
import com.lanrerix.common.v1.image.loader.ImageLoader
import com.lanrerix.common.ext.rx.scheduler.RxTransformers
import com.lanrerix.common.net.BaseObserver as ApiCallback
import app.net.client.RetrofitProvider
import app.prefs.toJsonRequestBody
import com.lanrerix.common.utils.LoadingDialog
import com.lanrerix.common.utils.ToastUtils
import com.lanrerix.student.R
import app.network.api.UserApi as IUserServiceV1
import app.course.SessionCache
import app.constants.UserSession as MySelfInfo
import com.lanrerix.student.homenav.mainteach.model.MajorTeachsBodyEntity
import com.lanrerix.student.homenav.mainteach.model.MajorTeachsEntity
import com.lanrerix.student.web.WebActivity
import kotlinx.android.synthetic.main.activity_main_teach.*
import okhttp3.ResponseBody
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class MainTeachActivity : BaseSimpleActivity() {

    /**
     * Lazy, so the Retrofit service is created on the first request, not when the activity is
     * built.
     */
    private val apiUser by lazy {
        RetrofitProvider.Builder().baseUrl("https://203.0.113.10:8111/").build().create(IUserServiceV1::class.java)
    }
    private val majorTeachsAdapter by lazy { MajorTeachsAdapter() }

    // 通过绑定码绑定老师
    fun bindMajorTeach(bindCode: String) {
        // The request body is this object's JSON text, holding the entered code and the current
        // student id.
        val params = JSONObject().apply {
            put("majorTeacherCode", bindCode)
            put("studentId", MySelfInfo.getId())
        }
        // The dialog is shown before subscribing and hidden in onComplete.
        LoadingDialog.show(this)
        compositeDisposable().add(
            apiUser.bindByTeacherCode(params.toString().toJsonRequestBody())
                .compose(RxTransformers.applySchedulers())
                .subscribeWith(object : ApiCallback<ResponseBody>() {
                    override fun onSuccess(model: ResponseBody) {
                        // The body is read as raw JSON rather than a model. msg is toasted
                        // whatever the code. Only code 200 reloads the list, so the newly bound
                        // teacher replaces the bind form.
                        val resultObj = JSONObject(model.string())
                        val msg = resultObj.optString("msg")
                        val code = resultObj.optInt("code")
                        if (code == 200) {
                            getMajorTeachList()
                        }
                        ToastUtils.show(msg)
                    }

                    override fun onError(msg: String) {
                        ToastUtils.show(msg)
                    }

                    override fun onComplete() {
                        LoadingDialog.hide()
                    }
                })
        )
    }

    // 获取老师列表
    fun getMajorTeachList() {
        // permissionGroup is parsed as a JSON string array, so ["a","b"] gives a list of two. A
        // null result from fromJson falls back to an empty list.
        val permissionGroups: List<String> =
            Moshi.Builder().build().adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))
                .fromJson(SessionCache.permissionGroup) ?: emptyList()
        val requestBody = MajorTeachsBodyEntity(MySelfInfo.getId(), permissionGroups)

        compositeDisposable().add(apiUser.getMajorTeacherInfoList(requestBody)
            .compose(RxTransformers.applySchedulers())
            .subscribeWith(object : ApiCallback<MajorTeachsEntity>() {
                override fun onSuccess(model: MajorTeachsEntity) {
                    // The list is replaced only when all three checks pass, so a failed response
                    // leaves the rows already shown.
                    if (model.isSuccess && model.code == 200 && model.data != null) {
                        majorTeachsAdapter.setList(model.data)
                    }

                    // The bind form appears only for a non-null empty list. With data = [] it is
                    // shown, while null data leaves the current empty view.
                    if (model.data != null && model.data!!.isEmpty()) setEmptyView()
                }

                override fun onError(msg: String) {
                    ToastUtils.show(msg)
                }

                // Stops the spinner that initView turned on, once the request completes.
                override fun onComplete() {
                    // 关闭刷新控件
                    srl_refresh.isRefreshing = false
                }
            })
        )
    }

    // 刷新列表
    fun refreshData() {
        // For source type "LS" no request is made. The spinner is still switched off, because
        // initView left it running.
        if (MySelfInfo.getSourceType() == "LS") {
            srl_refresh.isRefreshing = false
            return
        }
        getMajorTeachList()
    }

    // 设置空视图
    fun setEmptyView() {
        // Clears the previous empty view first, so each empty result gets one freshly inflated
        // form.
        majorTeachsAdapter.removeEmptyView()
        val view = layoutInflater.inflate(R.layout.acitivty_my_major_teacher_bind, null)
        val etBindCode = view.findViewById<EditText>(R.id.et_bindCode)
        val tvBind = view.findViewById<TextView>(R.id.tv_addBindCode)
        tvBind.setOnClickListener {
            val bindCode = etBindCode.text.toString()
            // An empty code shows the field's hint text as the message, and no request is sent.
            if (bindCode.isEmpty()) {
                ToastUtils.show(etBindCode.hint.toString())
                return@setOnClickListener
            }
            bindMajorTeach(bindCode)
        }

        majorTeachsAdapter.setEmptyView(view)
    }

    /**
     * Inner class, so convert can pass the activity to ImageLoader as its context.
     */
    inner class MajorTeachsAdapter :
        BaseQuickAdapter<MajorTeachsEntity.Data, BaseViewHolder>(R.layout.recyclerview_item_my_major_teach) {
        override fun convert(holder: BaseViewHolder, item: MajorTeachsEntity.Data) {
            ImageLoader.with(this@MainTeachActivity)
                .load(item.userPhotoUrl)
                .placeholder(R.drawable.logo)
                .into(holder.getView<ImageView>(R.id.iv_myMajorHead))
            holder.setText(R.id.tv_majorReacherName, item.userName)
        }

    }


    override fun initLayout(): Int? = R.layout.activity_main_teach

    override fun initStatusBar() {
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            fitsSystemWindows(true)
            init()
        }
    }

    override fun initView() {
        srl_refresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent))
        // Turned on so the first load shows progress. onComplete of the list request or the "LS"
        // branch of refreshData turns it off.
        srl_refresh.isRefreshing = true
        rv_teach_list.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        rv_teach_list.adapter = majorTeachsAdapter
    }

    override fun initData() {
        refreshData()
    }

    override fun initListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        srl_refresh.setOnRefreshListener {
            refreshData()
        }
        // position indexes the adapter's current data, so the URL carries the tapped teacher's
        // userId.
        majorTeachsAdapter.setOnItemClickListener { adapter, view, position ->
            val url = "http://h5.example/presentation/mainTeacherPresentation/home.html?majorTeacherId=" +
                majorTeachsAdapter.data[position].userId
            startActivity<WebActivity>("loadUrl" to url)
        }
    }
}
