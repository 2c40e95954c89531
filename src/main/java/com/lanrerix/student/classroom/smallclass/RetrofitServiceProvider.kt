/*
 * Each invoke builds a new Retrofit through RetrofitProvider, using the base URL ServerUrls
 * returns at that moment and registering TimeNodeAdapter for JSON. It then creates a
 * CourseApiService proxy from that Retrofit. The companion holds a shared provider instance.
 */
package com.lanrerix.student.classroom.smallclass

import app.net.client.RetrofitProvider
import app.network.api.CourseApiService
import app.network.api.ServerUrls
import com.lanrerix.student.main.about.model.jsonadapter.TimeNodeAdapter

class RetrofitServiceProvider : () -> CourseApiService {
    override fun invoke(): CourseApiService {
        val retrofit =
            RetrofitProvider.RetrofitBuilder().setBaseUrl(ServerUrls.getBaseUrl()).addJsonAdapter(
                TimeNodeAdapter()
            ).build()
        return retrofit.create(CourseApiService::class.java)
    }

    companion object {
        val instance = RetrofitServiceProvider()
    }
}
