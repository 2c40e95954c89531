package com.lanrerix.student.data.api

import app.net.client.RetrofitProvider
import app.network.api.UserApi

/**
 * 接口服务入口
 */
object ApiClient {

    private val userService: UserApi by lazy {
        RetrofitProvider.RetrofitBuilder().setBaseUrl("http://203.0.113.10:8111/").build().create(UserApi::class.java)
    }

    @JvmStatic
    fun teacherService(): UserApi = userService
}
