/*
 * Shows the assistants linked to the signed-in student so the user can pick one to book with.
 * processExtra stores the booking type from the launching intent. initView attaches the
 * swipe-refresh view and the list adapter. initData and each pull-to-refresh call
 * getAssistantList, which posts a JSON body holding studentId and either fills the adapter or
 * toasts the server message. Tapping a row opens the fixed or the temporary booking screen,
 * depending on appointmentType, and passes that row's assistantId.
 */
package com.lanrerix.student.main.about

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanrerix.common.base.BaseSimpleActivity
import app.prefs.toJsonRequestBody as requestBody
import com.lanrerix.common.net.BaseObserver as HttpObserverForNoDialog
import app.net.client.RetrofitProvider as RetrofitClient
import com.lanrerix.common.v1.image.loader.ImageLoader
import com.lanrerix.common.ext.rx.scheduler.RxTransformers as RxSchedulers
import com.lanrerix.common.utils.ToastUtils as ToastUtil
import com.lanrerix.student.R
import app.network.api.UserApi as IUserServiceV1
import app.network.api.ServerUrls as ApiConfig
import app.constants.UserSession as UserHelper
import com.lanrerix.student.main.about.model.AssistantEntity
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_select_assistant.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject
import android.widget.ImageView

class SelectAssistantActivity : BaseSimpleActivity() {
    /**
     * Created on first use, so ApiConfig.getBaseUrl() is read when the first request is made, not
     * when the activity is built.
     */
    private val apiWork by lazy {
        RetrofitClient.Builder().baseUrl(ApiConfig.getBaseUrl()).build().create(IUserServiceV1::class.java)
    }
    private val assistantListAdapter: AssistantListAdapter by lazy { AssistantListAdapter() }

    override fun initLayout(): Int? {
        return R.layout.activity_select_assistant
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            fitsSystemWindows(true)
            init()
        }
    }

    override fun initView() {
        srl_refresh.setColorSchemeResources(R.color.colorAccent)
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = assistantListAdapter
    }

    override fun initData() {
        //加载助教列表
        srl_refresh.isRefreshing = true
        getAssistantList()
    }

    private fun getAssistantList() {
        val jsonObject = JSONObject()

        jsonObject.put("studentId", UserHelper.getStudentId())
        // The subscription goes into compositeDisposable so it can be disposed along with the
        // activity's other subscriptions.
        compositeDisposable.add(
            apiWork
                .getAssistantList(jsonObject.toString().requestBody())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(object : HttpObserverForNoDialog<AssistantEntity>() {
                    override fun onResults(model: AssistantEntity) {
                        // If data is null, the current rows stay as they are and the server's msg
                        // is toasted instead.
                        if (model.data != null) {
                            assistantListAdapter.setList(model.data)
                        } else {
                            ToastUtil.show(model.msg)
                        }
                    }

                    override fun onFails(msg: String) {
                        ToastUtil.show(msg)
                    }

                    override fun onComplete() {
                        // Clears the spinner that was started by initData or by a swipe, so both
                        // entry points rely on this callback.
                        srl_refresh.isRefreshing = false
                    }
                })
        )
    }

    override fun initListener() {
        srl_refresh.setOnRefreshListener {
            getAssistantList()
        }
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // position indexes the adapter's data, which setList replaces with each response;
        // appointmentType 1 opens the fixed screen, and any other value, such as 0 or 2, opens the
        // temporary one.
        assistantListAdapter.setOnItemClickListener { _, _, position ->
            if (appointmentType == 1) {
                startActivity<AppointmentFixedActivity>(
                    "assistantId" to assistantListAdapter.data[position].assistantId
                )
            } else {
                startActivity<AppointmentTemporaryActivity>(
                    "assistantId" to assistantListAdapter.data[position].assistantId
                )
            }
        }
    }

    inner class AssistantListAdapter constructor(): BaseQuickAdapter<AssistantEntity.Data,
            BaseViewHolder>(R.layout.recyclerview_item_assistant_info) {

        override fun convert(holder: BaseViewHolder, item: AssistantEntity.Data) {
            ImageLoader.with(
                this@SelectAssistantActivity.mContext
            )
                .load(item.avatar)
                .placeholder(R.drawable.logo)
                .circleCrop()
                .into(holder.getView<ImageView>(R.id.iv_portrait))

            // Only sex 1 maps to 男, and every other value, including 0, shows 女; with age 20 the
            // label reads "男/20岁".
            val sex = if (item.sex == 1) {
                "男"
            } else "女"
            val age = item.age
            holder.setText(R.id.tv_date_info,"助教："+item.name)
            holder.setText(R.id.tv_sex_age,sex + "/" + age + "岁")
            holder.setText(R.id.tv_level_type,item.level)

        }
    }

    /**
     * 预约方式 1固定预约 其他临时预约
     */
    private var appointmentType: Int = 1

    override fun processExtra() {
        // If the extra is missing, the default of 1 keeps the fixed booking flow.
        appointmentType = intent.getIntExtra("appointmentType",1)
    }
}
