/*
 * Wraps the default EventBus. register checks isRegistered first, because EventBus throws when the
 * same subscriber is registered twice. postEvent is a top-level shortcut for post.
 */
package com.lanrerix.common.v1.eventbus

import org.greenrobot.eventbus.EventBus

object EventBusUtils {

    /**
     * 已注册的订阅者不重复注册
     */
    @JvmStatic
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    @JvmStatic
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}

fun postEvent(event: Any) = EventBusUtils.post(event)
