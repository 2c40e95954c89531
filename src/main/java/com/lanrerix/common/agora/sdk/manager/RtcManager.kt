/*
 * Keeps one RtcEngine for the whole process behind a lazily created singleton. init must run
 * first: until it does, rtcEngine is null, joinChannel, leaveChannel and the video setup calls do
 * nothing, and the create*View methods still return renderer views that are not bound. joinChannel
 * registers the caller's handler and enables video before joining, and leaveChannel leaves and
 * then removes that handler, so callers pass the same object to both.
 */
package com.lanrerix.common.agora.sdk.manager

import android.content.Context
import android.view.View
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas

/**
 * 声网音视频（RTC）
 */
class RtcManager private constructor() {

    var rtcEngine: RtcEngine? = null
        private set

    fun init(context: Context) {
        // Later init calls keep the first engine. The application context is used so the engine
        // does not hold on to an Activity.
        if (rtcEngine == null) {
            rtcEngine = RtcEngine.create(context.applicationContext, AgoraConfig.APP_ID, object : IRtcEngineEventHandler() {})
        }
    }

    /**
     * 以 uid 加入频道；其他人的进出回调到 handler（在 SDK 线程上）
     */
    fun joinChannel(channelId: String, uid: Int, handler: IRtcEngineEventHandler) {
        rtcEngine?.apply {
            addHandler(handler)
            enableVideo()
            joinChannel(null, channelId, "", uid)
        }
    }

    fun leaveChannel(handler: IRtcEngineEventHandler) {
        rtcEngine?.apply {
            leaveChannel()
            removeHandler(handler)
        }
    }

    /**
     * 本地视频画面
     */
    fun createLocalView(context: Context): View = RtcEngine.CreateRendererView(context).also {
        rtcEngine?.setupLocalVideo(VideoCanvas(it, VideoCanvas.RENDER_MODE_HIDDEN, 0))
    }

    /**
     * uid 的视频画面
     */
    fun createRemoteView(context: Context, uid: Int): View = RtcEngine.CreateRendererView(context).also {
        rtcEngine?.setupRemoteVideo(VideoCanvas(it, VideoCanvas.RENDER_MODE_HIDDEN, uid))
    }

    companion object {
        private val instance by lazy { RtcManager() }

        @JvmStatic
        fun get(): RtcManager = instance
    }
}
