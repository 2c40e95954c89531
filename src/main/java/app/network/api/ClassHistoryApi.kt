/*
 * Two Retrofit POST calls for classroom history, each emitting a BaseBean through an RxJava
 * Observable.
 */
package app.network.api

import com.lanrerix.student.base.BaseBean
import com.lanrerix.student.classroom.model.ClassHistoryBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface ClassHistoryApi {

    /**
     * The body is a typed bean that the Retrofit converter serializes, while the flowers call
     * below takes a caller-built body.
     */
    @POST("classroom/ClassHistory/recordClassRoomBehavior")
    fun recordClassRoomBehavior(@Body body: ClassHistoryBean): Observable<BaseBean>

    @POST("classroom/ClassHistory/classRoomFlowersSubmit")
    fun submitClassRoomFlowers(@Body body: RequestBody): Observable<BaseBean>
}
