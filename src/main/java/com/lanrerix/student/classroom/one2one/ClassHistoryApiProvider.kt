/*
 * A function object returning ClassHistoryApi, shared through the companion's instance so
 * ClassroomActivity can pass it to lazy. Each invoke builds a new Retrofit client.
 */
package com.lanrerix.student.classroom.one2one

import app.net.client.RetrofitProvider
import app.network.api.ClassHistoryApi
import app.network.api.ServerUrls

class ClassHistoryApiProvider : () -> ClassHistoryApi {

    companion object {
        val instance = ClassHistoryApiProvider()
    }

    /**
     * Builds a new Retrofit client against ServerUrls.baseUrl on every call.
     */
    override fun invoke(): ClassHistoryApi {
        return RetrofitProvider.RetrofitBuilder()
            .setBaseUrl(ServerUrls.baseUrl)
            .build()
            .create(ClassHistoryApi::class.java)
    }
}
