/*
 * One Retrofit POST call that sends a caller-built request body and emits the parsed version info
 * as an RxJava Observable.
 */
package app.network.api

import com.lanrerix.start.model.VersionMgrEntity

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface AppVersionApi {

    @POST("app/appVersion/getAppVersionInfoNow/V1.2")
    fun getAppVersionInfo(@Body body: RequestBody): Observable<VersionMgrEntity>

}
