package core.common.service.api

import com.lanrerix.student.base.BaseBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 课堂服务（ServerUrls.backupUrl）
 */
interface ClassroomApi {

    /**
     * 学员离开课堂的状态，body：courseScheduleId、studentId、exitState（2：学员退出课堂）
     */
    @POST("classroom/ClassRoom/updateExitState")
    fun updateExitState(@Body body: RequestBody): Observable<BaseBean>
}
