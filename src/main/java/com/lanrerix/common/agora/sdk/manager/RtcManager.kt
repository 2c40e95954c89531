package com.lanrerix.common.agora.sdk.manager

import android.content.Context
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

/**
 * 声网音视频（RTC）
 */
class RtcManager private constructor() {

    var rtcEngine: RtcEngine? = null
        private set

    fun init(context: Context) {
        rtcEngine = RtcEngine.create(context.applicationContext, AgoraConfig.APP_ID, object : IRtcEngineEventHandler() {})
    }

    companion object {
        private val instance by lazy { RtcManager() }

        @JvmStatic
        fun get(): RtcManager = instance
    }
}
