/*
 * Decides where the user goes after launch. On first run it shows a four-page banner whose last
 * page opens login. Otherwise checkToken reads the cached session: with no token it opens login
 * after 2 seconds, a refresh time 7 or more days away calls refreshToken, and a more recent one
 * calls loginWithSilent. Silent login stores the user, permissions and refresh time and opens the
 * main screen, or opens login on rejection or error, after padding the splash to at least
 * SPLASH_DELAY_MS. Rx subscriptions are kept in compositeDisposable, and every navigation calls
 * finish before startActivity.
 */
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
import com.lanrerix.common.net.BaseObserver as ApiCallback
import app.net.client.RetrofitProvider
import app.network.api.UserApi
import app.prefs.toJsonRequestBody
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lanrerix.common.ext.rx.scheduler.RxTransformers as RxSchedulers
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
        // An empty token means there is no saved session. Login opens after a fixed 2000 ms posted
        // on the banner view, not through the Rx timer used elsewhere.
        if (SessionCache.token.isEmpty()) {
            vp_banner.postDelayed({
                finish()
                startActivity<LoginActivity>()
            }, 2000)
        } else {
            val tokenRefreshTime = SessionCache.tokenRefreshTime
            // getTimeSpanByNow gives the gap between the stored time and now in whole days, and
            // abs removes the sign. A refresh time 8 days back gives 8 and calls refreshToken,
            // while 3 days gives 3 and goes to silent login.
            if (tokenRefreshTime.isNotEmpty()) {
                //刷新间隔超过7天 - 需要重新获取token
                //否则只需静默登录获取用户信息即可
                if (abs(TimeUtils.getTimeSpanByNow(tokenRefreshTime, TimeConstants.DAY)) >= 7)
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
        // time is how long the request took, and deltaTime tops it up to SPLASH_DELAY_MS. For
        // example, a 300 ms request waits 700 ms more, and a 1500 ms request waits 0.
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

    /**
     * Built lazily on first use, so one UserApi instance serves both loginWithSilent and
     * refreshToken for this activity.
     */
    private val apiUser by lazy {
        RetrofitProvider.RetrofitBuilder()
            .setBaseUrl("https://203.0.113.10:8111/")
            .build()
            .create(UserApi::class.java)
    }

    /**
     * 静默登录
     */
    private fun loginWithSilent() {
        // Captured before the request so that every callback below can measure how long the call
        // took.
        val requestStartTime = System.currentTimeMillis()
        // The body carries the Android ID, the cached token, fixed platform and user type values,
        // and the JPush registration ID, sent as JSON through toJsonRequestBody.
        val params = JSONObject().apply {
            put("lastLoginEquipment", DeviceUtils.getAndroidID())
            put("userToken", SessionCache.token)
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
                        // Both isSuccess and code 200 are required. Any other response, like an
                        // error in onError, leads to login.
                        if (model.isSuccess && model.code == 200) {
                            var safeTime = 0L
                            //保存个人信息
                            UserSession.saveLoginUser(model.data!!.userInfo)
                            //保存权限
                            if (model.data?.permissionGroup != null) {
                                // Moshi turns the permission list into a JSON array of strings so
                                // it can be stored as one string. When the list is null, the
                                // previously stored value stays unchanged.
                                val listAdapter =
                                    Moshi.Builder().build().adapter<List<String>>(
                                        Types.newParameterizedType(
                                            List::class.java,
                                            String::class.java
                                        )
                                    )
                                SessionCache.permissionGroup =
                                    listAdapter.toJson(model.data?.permissionGroup)
                            }
                            //保存刷新时间
                            SessionCache.tokenRefreshTime = model.data.refreshTime
                            //保证splash展示的时间，不然一闪而过用户体验很不好
                            val requestFinishTime = System.currentTimeMillis()
                            // Same padding as delayRun: a 400 ms call leaves 600 ms to wait before
                            // MainActivity opens.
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
                            // A rejected login still waits out the remaining splash time before
                            // opening login.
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

                    // Request failures take the same padded path to login.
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
        // Same body as silent login, but without the push ID.
        val params = JSONObject().apply {
            put("lastLoginEquipment", DeviceUtils.getAndroidID())
            put("systemType", "ANDROID")
            put("userType", "Student")
            put("userToken", SessionCache.token)
        }
        compositeDisposable
            .add(apiUser.refreshToken(params.toString().toJsonRequestBody())
                .compose(RxSchedulers.io2Main())
                .subscribeWith(object :
                    ApiCallback<RefreshTokenEntity>() {
                    // When the callback's onRetry fires, a silent login follows using whatever
                    // token is cached at that moment.
                    override fun onRetry() {
                        loginWithSilent()
                    }

                    override fun onError(msg: String) {
                    }

                    // The cached token is replaced only when data is non-empty; an empty string
                    // keeps the old token.
                    override fun onSuccess(model: RefreshTokenEntity) {
                        if (model.isSuccess) {
                            if (model.data.isNotEmpty()) {
                                SessionCache.token = model.data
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
        // If another activity sits below this one, the splash was started inside a running task,
        // so it finishes instead of repeating startup.
        if (!isTaskRoot) {
            finish()
            return
        }
        // First run shows the banner after 1000 ms and skips the token check. firstRun is cleared
        // only once page 3 is reached.
        if (SessionCache.firstRun) {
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
            // Skip jumps without animation to index 3, the last of the four pages, which also
            // fires onPageSelected below.
            vp_banner.setCurrentItem(3, false)
        }
        vp_banner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Reaching the last page marks first run as done, hides skip and disables swiping,
                // so tapping that page's image is the only way forward.
                if (position == 3) {
                    SessionCache.firstRun = false
                    tv_skip.visibility = View.GONE
                    vp_banner.isUserInputEnabled = false
                }
            }
        })
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).apply {
            // Hides the system bars for a full-screen splash.
            hideBar(BarHide.FLAG_HIDE_BAR)
            init()
        }
    }

    companion object {
        //启动动画显示的时长
        const val SPLASH_DELAY_MS = 1000L
    }

    /**
     * Holds the four banner drawables. The fourth one, at position 3, is the login page.
     */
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
            // Position 3 matches the index checked in initListener, so the login tap and the
            // first-run flag refer to the same page.
            if (holder.adapterPosition == 3) {
                holder.getView<ImageView>(R.id.iv_banner).setOnClickListener {
                    finish()
                    startActivity<LoginActivity>()
                }
            }
        }
    }
}
