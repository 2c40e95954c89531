package com.lanrerix.common.agora.sdk.manager

import android.content.Context
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener

/**
 * 声网实时消息（RTM）：白板笔迹、曲谱切换等课堂消息
 */
class RtmManager private constructor() {

    var rtmClient: RtmClient? = null
        private set

    fun init(context: Context) {
        rtmClient = RtmClient.createInstance(context.applicationContext, AgoraConfig.APP_ID, object : RtmClientListener {})
    }

    companion object {
        private val instance by lazy { RtmManager() }

        @JvmStatic
        fun get(): RtmManager = instance
    }
}
