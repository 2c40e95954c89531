/*
 * Builds a ClassroomApi with Retrofit against ServerUrls.backupUrl. Because the class is a
 * function type, its shared instance can be used as a factory, and each invoke builds a new
 * client.
 */
package com.lanrerix.student.classroom.one2one

import app.net.client.RetrofitProvider
import core.common.service.api.ClassroomApi
import app.network.api.ServerUrls

class ClassroomApiProvider : () -> ClassroomApi {

    companion object {
        val instance = ClassroomApiProvider()
    }

    /**
     * Built the same way as ClassHistoryApiProvider, but against ServerUrls.backupUrl.
     */
    override fun invoke(): ClassroomApi {
        return RetrofitProvider.RetrofitBuilder()
            .setBaseUrl(ServerUrls.backupUrl)
            .build()
            .create(ClassroomApi::class.java)
    }
}
