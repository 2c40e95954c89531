/*
 * Declares the user account calls as Retrofit POSTs that emit RxJava Observables. They cover code
 * login and silent login, SMS sending, token refresh, and teacher and assistant lookups and
 * binding. The version in each trailing comment matches the version segment of its path.
 */
package app.network.api

import app.model.SmsResultEntity

import com.lanrerix.student.main.about.model.AssistantEntity
import com.lanrerix.student.base.BaseBean
import com.lanrerix.student.classSchedule.model.entity.MyMajorTeacherBean

import com.lanrerix.student.homenav.mainteach.model.MajorTeachsBodyEntity
import com.lanrerix.student.homenav.mainteach.model.MajorTeachsEntity
import com.lanrerix.student.start.model.LoginEntity
import com.lanrerix.student.start.model.RefreshTokenEntity
import com.lanrerix.student.start.model.SlilentLoginEntity

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

interface UserApi {
    @POST("user/userLoginService/loginWithVerifyCode/V1.1") //V1.1
    fun loginWithVerifyCode(
        @Body body: RequestBody
    ): Observable<LoginEntity>

    @POST("user/userLoginService/loginWithSilent/V1.1") //V1.1
    fun loginWithSilent(
        @Body body: RequestBody
    ): Observable<SlilentLoginEntity>

    /**
     * Posts to the same path as bindMajorTeacher but returns the raw ResponseBody, so the caller
     * parses it and must close it.
     */
    @POST("user/userRelationshipService/bindByTeacherCode/V1.2.0") // V1.2.0
    fun bindByTeacherCode(
        @Body body: RequestBody
    ): Observable<ResponseBody>

    @POST("message/VFunSMS/sendLoginOrRegisterSms/V1.1") //V1.1
    fun sendLoginOrRegisterSms(@Body body: RequestBody)
            : Observable<SmsResultEntity>

    /**
     * Exchanges a caller-built refresh request for a RefreshTokenEntity, and nothing here stores
     * the new token.
     */
    @POST("user/userLoginService/refreshToken/V1.1") //V1.1
    fun refreshToken(@Body body: RequestBody): Observable<RefreshTokenEntity>

    /**
     * Takes a typed MajorTeachsBodyEntity, so the converter builds the request body rather than
     * the caller.
     */
    @POST("user/userQueryService/getMajorTeacherInfoListByStudentIdAndType/V1.2.0") // V1.2.0
    fun getMajorTeacherInfoList(@Body body: MajorTeachsBodyEntity): Observable<MajorTeachsEntity>

    @POST("user/userQueryService/getAssistantList/V1.2.0") // V1.2.0
    fun getAssistantList(@Body body: RequestBody): Observable<AssistantEntity>

    @POST("user/userQueryService/getMajorTeacher/V1.2.0") // V1.2.0
    fun getMajorTeacher(@Body body: RequestBody): Observable<MyMajorTeacherBean>

    /**
     * Uses the same path as bindByTeacherCode, but here the converter parses the reply into
     * BaseBean.
     */
    @POST("user/userRelationshipService/bindByTeacherCode/V1.2.0") // V1.2.0
    fun bindMajorTeacher(@Body body: RequestBody): Observable<BaseBean>
}
