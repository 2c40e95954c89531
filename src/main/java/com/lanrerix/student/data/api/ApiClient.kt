/*
 * Holds the Retrofit services in one place: a UserApi, plus CourseApiService instances for
 * ServerUrls.baseUrl and ServerUrls.backupUrl, each built lazily once and then reused. Every
 * course accessor returns the main-host service unless it is given backup as true. createOssHelper
 * gives AliOssHelper a credential provider that requests a token from the main service whenever it
 * is called.
 */
package com.lanrerix.student.data.api

import app.net.client.RetrofitProvider
import app.network.api.CourseApiService
import app.network.api.ServerUrls
import app.network.api.UserApi
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.lanrerix.common.v1.upload.alibabaoss.AliOssHelper
import com.lanrerix.common.v1.upload.alibabaoss.BaseVODUploadCallback

/**
 * 接口服务入口
 */
object ApiClient {

    /**
     * The UserApi uses its own fixed base URL rather than one from ServerUrls.
     */
    private val userService: UserApi by lazy {
        RetrofitProvider.RetrofitBuilder().setBaseUrl("https://203.0.113.10:8111/").build().create(UserApi::class.java)
    }

    /**
     * by lazy is synchronized by default, so concurrent first callers share a single instance.
     */
    private val mainService by lazy { courseService(ServerUrls.baseUrl) }
    private val backupService by lazy { courseService(ServerUrls.backupUrl) }

    private fun courseService(baseUrl: String) =
        RetrofitProvider.RetrofitBuilder().setBaseUrl(baseUrl).build().create(CourseApiService::class.java)

    @JvmStatic
    fun teacherService(): UserApi = userService

    /** backup: the backup host */
    @JvmStatic
    @JvmOverloads
    fun getService(backup: Boolean = false): CourseApiService = if (backup) backupService else mainService

    @JvmStatic
    val courseService: CourseApiService get() = getService()

    @JvmStatic
    fun getClassScheduleService(backup: Boolean): CourseApiService = getService(backup)

    @JvmStatic
    fun service(): CourseApiService = getService()

    @JvmStatic
    fun scheduleService(): CourseApiService = getService()

    /** An upload helper whose OSS credentials are fetched from the backend when needed. */
    @JvmStatic
    fun createOssHelper(callback: BaseVODUploadCallback) = AliOssHelper(callback, object : OSSFederationCredentialProvider() {
        // Blocks the calling thread until getOssToken emits. The data fields of the first item
        // become the token, and an empty stream makes blockingFirst throw.
        override fun getFederationToken(): OSSFederationToken = getService().getOssToken().blockingFirst().data.let {
            OSSFederationToken(it.accessKeyId, it.accessKeySecret, it.securityToken, it.expiration)
        }
    })
}

/**
 * Gives Kotlin callers the main-host service without going through the object.
 */
fun createCourseApiService(): CourseApiService = ApiClient.getService()
