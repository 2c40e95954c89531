package com.lanrerix.student

import android.content.Intent
import android.os.Looper
import com.lanrerix.common.core.util.LogUtils as AppLogger
import app.core.common.util.RestartNotice
import cn.jpush.android.api.JPushInterface
import com.lanrerix.common.BaseApp
import com.lanrerix.common.agora.sdk.manager.RtcManager
import com.lanrerix.common.agora.sdk.manager.RtmManager
import com.blankj.utilcode.util.CrashUtils
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.jetbrains.anko.doAsync

class App : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        initAgora()
        initCrash()
        initJPush()
        initRefreshHeader()
    }

    /**
     * 下拉刷新的默认头部（SmartRefreshLayout 没有头部时不会进入刷新）
     */
    private fun initRefreshHeader() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
    }

    /**
     * 初始化声网sdk
     */
    private fun initAgora() {
        doAsync {
            RtmManager.get().init(this@App)
            RtcManager.get().init(this@App)
        }
    }

    /**
     * 闪退捕捉
     */
    private fun initCrash() {
        CrashUtils.init(object : CrashUtils.OnCrashListener {
            override fun onCrash(crashInfo: CrashUtils.CrashInfo) {
                AppLogger.log(
                    crashInfo.toString()
                )
                Thread {
                    Looper.prepare()
                    RestartNotice.show(
                        "程序出现异常，正在为您重启应用！"
                    )
                    Looper.loop()
                }.start()
                Thread.sleep(2000)
                val intent = Intent(BaseApp.context, SplashActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        })
    }

    /**
     * 初始化极光推送
     */
    private fun initJPush() {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(applicationContext)
    }

}
