package com.lanrerix.student

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import cn.jpush.android.api.JPushInterface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.lanrerix.common.base.BaseSimpleActivity
import com.lanrerix.student.main.MainActivity
import com.lanrerix.student.start.LoginActivity
import com.lanrerix.student.start.model.RefreshTokenEntity
import com.lanrerix.student.start.model.SlilentLoginEntity
import app.constants.UserSession
import app.course.SessionCache
import app.net.client.ApiCallback
import app.net.client.RetrofitProvider
import app.network.api.UserApi
import app.core.common.http.toJsonRequestBody
import g.c.a.c.h1
import g.c.a.c.w
import g.k.a.i_2
import app.core.common.framework.rx.scheduler.RxSchedulers
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_splash.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class SplashActivity : BaseSimpleActivity() {

    /**
     *尝试登录
     */
    private fun checkToken() {
        if (SessionCache.getToken().isEmpty()) {
            vp_banner.postDelayed({
                finish()
                startActivity<LoginActivity>()
            }, 2000)
        } else {
            val tokenRefreshTime = SessionCache.getTokenRefreshTime()
            if (tokenRefreshTime.isNotEmpty()) {
                //刷新间隔超过7天 - 需要重新获取token
                //否则只需静默登录获取用户信息即可
                if (abs(h1.c0(tokenRefreshTime, 86400000)) >= 7)
                    refreshToken()
                else
                    loginWithSilent()
            }
        }
    }

    /**
     * 保证入场动画能播放完成
     */
    private inline fun <reified T : Activity> delayRun(requestStartTime: Long, requestFinishTime: Long) {
        val time = requestFinishTime - requestStartTime
        val deltaTime = if (time < SPLASH_DELAY_MS) SPLASH_DELAY_MS - time else 0L
        compositeDisposable
            .add(Observable.timer(deltaTime, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.io2Main())
                .subscribe {
                    finish()
                    startActivity<T>()
                })
    }

    private val apiUser by lazy {
        RetrofitProvider.RetrofitBuilder()
            .setBaseUrl("http://203.0.113.10:8111/")
            .build()
            .create(UserApi::class.java)
    }

    /**
     * 静默登录
     */
    private fun loginWithSilent() {
        val requestStartTime = System.currentTimeMillis()
        val params = JSONObject().apply {
            put("lastLoginEquipment", w.b())
            put("userToken", SessionCache.getToken())
            put("systemType", "ANDROID")
            put("userType", "Student")
            put("pushId", JPushInterface.getRegistrationID(applicationContext))
        }
        compositeDisposable
            .add(apiUser.loginWithSilent(params.toString().toJsonRequestBody())
                .compose(RxSchedulers.io2Main())
                .subscribeWith(object :
                    ApiCallback<SlilentLoginEntity>() {
                    override fun onSuccess(model: SlilentLoginEntity) {
                        if (model.isSuccess && model.code == 200) {
                            var safeTime = 0L
                            //保存个人信息
                            UserSession.saveLoginUser(model.data!!.userInfo)
                            //保存权限
                            if (model.data?.permissionGroup != null) {
                                val listTypes =
                                    Moshi.Builder().build().adapter<List<String>>(
                                        Types.newParameterizedType(
                                            List::class.java,
                                            String::class.java
                                        )
                                    )
                                val adapter2 =
                                    listTypes.toJson(model.data?.permissionGroup)
                                SessionCache.setPermissionGroup(adapter2)
                            }
                            //保存刷新时间
                            SessionCache.setTokenRefreshTime(model.data.refreshTime)
                            //保证splash展示的时间，不然一闪而过用户体验很不好
                            val requestFinishTime = System.currentTimeMillis()
                            val deltaTime = requestFinishTime - requestStartTime
                            if (deltaTime < SPLASH_DELAY_MS) {
                                safeTime = SPLASH_DELAY_MS - deltaTime
                            }
                            compositeDisposable
                                .add(Observable.timer(safeTime, TimeUnit.MILLISECONDS)
                                    .compose(RxSchedulers.io2Main())
                                    .subscribe {
                                        finish()
                                        startActivity<MainActivity>()
                                    })
                        } else {
                            var safeTime = 0L
                            //保证splash展示的时间，不然一闪而过用户体验很不好
                            val requestFinishTime = System.currentTimeMillis()
                            val deltaTime = requestFinishTime - requestStartTime
                            if (deltaTime < SPLASH_DELAY_MS) {
                                safeTime = SPLASH_DELAY_MS - deltaTime
                            }
                            compositeDisposable
                                .add(Observable.timer(safeTime, TimeUnit.MILLISECONDS)
                                    .compose(RxSchedulers.io2Main())
                                    .subscribe {
                                        finish()
                                        startActivity<LoginActivity>()
                                    })

                        }
                    }

                    override fun onError(msg: String) {
                        var safeTime = 0L
                        //保证splash展示的时间，不然一闪而过用户体验很不好
                        val requestFinishTime = System.currentTimeMillis()
                        val deltaTime = requestFinishTime - requestStartTime
                        if (deltaTime < SPLASH_DELAY_MS) {
                            safeTime = SPLASH_DELAY_MS - deltaTime
                        }
                        compositeDisposable
                            .add(Observable.timer(safeTime, TimeUnit.MILLISECONDS)
                                .compose(RxSchedulers.io2Main())
                                .subscribe {
                                    finish()
                                    startActivity<LoginActivity>()
                                })

                    }
                }))
    }

    /**
     * 刷新token
     *
     */
    private fun refreshToken() {
        val params = JSONObject().apply {
            put("lastLoginEquipment", w.b())
            put("systemType", "ANDROID")
            put("userType", "Student")
            put("userToken", SessionCache.getToken())
        }
        compositeDisposable
            .add(apiUser.refreshToken(params.toString().toJsonRequestBody())
                .compose(RxSchedulers.io2Main())
                .subscribeWith(object :
                    ApiCallback<RefreshTokenEntity>() {
                    override fun onRetry() {
                        loginWithSilent()
                    }

                    override fun onError(msg: String) {
                    }

                    override fun onSuccess(model: RefreshTokenEntity) {
                        if (model.isSuccess) {
                            if (model.data.isNotEmpty()) {
                                SessionCache.setToken(model.data)
                            }
                        }
                    }
                }))
    }

    override fun initLayout(): Int? {
        return R.layout.activity_splash
    }

    override fun initData() {
        //判断是不是Sglush之外启动
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        if (!isTaskRoot) {
            finish()
            return
        }
        if (SessionCache.isFirstRun()) {
            vp_banner.postDelayed({
                tv_skip.visibility = View.VISIBLE
                vp_banner.adapter = BannerAdapter()
            }, 1000)
        } else {
            checkToken()
        }
    }

    override fun initListener() {
        tv_skip.setOnClickListener {
            vp_banner.setCurrentItem(3, false)
        }
        vp_banner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == 3) {
                    SessionCache.setFirstRun(false)
                    tv_skip.visibility = View.GONE
                    vp_banner.isUserInputEnabled = false
                }
            }
        })
    }

    override fun initStatusBar() {
        i_2.Y2(this).apply {
            N0(g.k.a.b.FLAG_HIDE_BAR)
            P0()
        }
    }

    companion object {
        //启动动画显示的时长
        const val SPLASH_DELAY_MS = 1000L
    }

    inner class BannerAdapter : BaseQuickAdapter<Int, BaseViewHolder>(
        R.layout.banner_item_view, mutableListOf(
            R.drawable.start_banner_1,
            R.drawable.start_banner_2,
            R.drawable.start_banner_3,
            R.drawable.start_banner_login
        )
    ) {
        override fun convert(holder: BaseViewHolder, resId: Int) {
            bindBanner(holder, resId)
        }

        private fun bindBanner(holder: BaseViewHolder, resId: Int) {
            holder.setImageResource(R.id.iv_banner, resId)
            if (holder.adapterPosition == 3) {
                holder.getView<ImageView>(R.id.iv_banner).setOnClickListener {
                    finish()
                    startActivity<LoginActivity>()
                }
            }
        }
    }
}
