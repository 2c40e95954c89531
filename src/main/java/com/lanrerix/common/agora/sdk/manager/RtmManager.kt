/*
 * Wraps one lazily created RtmClient and at most one joined channel. joinChannel chains two
 * asynchronous steps: it logs in, and on success it creates the channel with the caller's listener
 * and joins it, reporting the join result to callback. A login failure goes to the same callback.
 * sendMessage and leaveChannel act on the current channel and do nothing before init.
 */
package com.lanrerix.common.agora.sdk.manager

import android.content.Context
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener

/**
 * 声网实时消息（RTM）：白板笔迹、曲谱切换等课堂消息
 */
class RtmManager private constructor() {

    var rtmClient: RtmClient? = null
        private set

    private var rtmChannel: RtmChannel? = null

    fun init(context: Context) {
        if (rtmClient == null) {
            rtmClient = RtmClient.createInstance(context.applicationContext, AgoraConfig.APP_ID, object : RtmClientListener {})
        }
    }

    /**
     * 登录后加入频道；频道里其他人的消息、进出都回调到 listener（在 SDK 线程上）
     */
    fun joinChannel(userId: String, channelId: String, listener: RtmChannelListener, callback: ResultCallback<Void>) {
        val client = rtmClient ?: return
        client.login(null, userId, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                // rtmChannel is assigned inside the login callback, so it stays null until login
                // succeeds. A sendMessage made before then finds no channel and sends nothing.
                rtmChannel = client.createChannel(channelId, listener).apply { join(callback) }
            }

            override fun onFailure(errorInfo: ErrorInfo) = callback.onFailure(errorInfo)
        })
    }

    /**
     * 发消息给频道里的其他人
     */
    fun sendMessage(message: String) {
        val client = rtmClient ?: return
        rtmChannel?.sendMessage(client.createMessage(message), null)
    }

    fun leaveChannel() {
        rtmChannel?.apply {
            leave(null)
            release()
        }
        // Cleared before logout, so sendMessage does nothing until the next successful join.
        rtmChannel = null
        rtmClient?.logout(null)
    }

    companion object {
        private val instance by lazy { RtmManager() }

        @JvmStatic
        fun get(): RtmManager = instance
    }
}
