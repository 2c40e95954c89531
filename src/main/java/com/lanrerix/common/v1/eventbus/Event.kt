/*
 * An EventBus message made of a code and optional data. create, of and obtain build the same event
 * without data, and createWithData also sets data.
 */
package com.lanrerix.common.v1.eventbus

/**
 * EventBus 消息：code 区分事件，data 携带数据
 */
class Event<T>(val code: Int, val data: T? = null) {

    companion object {
        @JvmStatic
        fun create(code: Int): Event<Any?> = Event(code)

        @JvmStatic
        fun <T> createWithData(code: Int, data: T?): Event<T> = Event(code, data)

        @JvmStatic
        fun of(code: Int): Event<Any?> = Event(code)

        @JvmStatic
        fun obtain(code: Int): Event<Any?> = Event(code)
    }
}
