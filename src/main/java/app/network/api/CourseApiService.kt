/*
 * Declares the student course endpoints as Retrofit POST calls that return RxJava Observables.
 * They cover booked courses, class hours and their consumption, fixed and temporary course plans,
 * schedules and their details, cancelling, user permissions, comment reports, teacher evaluations
 * and an upload credential. Most calls take a caller-built RequestBody, so whoever builds it
 * decides the field names and encoding. The two plan submissions take beans that the Retrofit
 * converter serializes instead. No request goes out until an Observable is subscribed, and each
 * subscription sends its own request.
 */
package app.network.api

import com.lanrerix.common.v1.upload.alibabaoss.model.AliOssTokenBean
import com.lanrerix.student.base.BaseBean
import com.lanrerix.student.classSchedule.model.entity.CommentReportBean
import com.lanrerix.student.classSchedule.model.entity.CommentStudent
import com.lanrerix.student.classSchedule.model.entity.CommentTagBean
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleDetailBean
import com.lanrerix.student.course.entity.CommentReportEntity
import com.lanrerix.common.v1.model.entity.DeleteUserOpermResponse
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleBean
import com.lanrerix.student.classSchedule.model.entity.StudentCoursePlanShowListBean
import com.lanrerix.student.course.entity.CourseScheduleDetailEntity
import com.lanrerix.student.homenav.myclasshour.entity.CourseDetailEntity
import com.lanrerix.student.homenav.myclasshour.entity.MyCourseEntity
import com.lanrerix.student.main.about.model.ChooseFixedClassBean
import com.lanrerix.student.main.about.model.ChooseTemporaryClassBean
import com.lanrerix.student.main.about.model.FixedClassBean
import com.lanrerix.student.main.already.model.UseCourseEntity
import com.lanrerix.student.main.home.entity.NetworkCourseEntity
import com.lanrerix.student.main.home.entity.TodayCourseBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Only the first path starts with a slash, so Retrofit resolves it from the host root and drops
 * any path in the base URL. Every other path is appended to the base URL.
 */
interface CourseApiService {

    // 已预约课程列表
    @POST("/classroom/ClassHistory/getDoublePlatformClassRoomStudentChose")
    fun getDoublePlatformChosenCourses(
        @Body body: RequestBody
    ): Observable<NetworkCourseEntity>

    // 固定课时课程计划列表
    @POST("appointmentCourse/studentOptionalTimePointList")
    fun getOptionalTimePoints(@Body body: RequestBody): Observable<FixedClassBean>

    // 临时课时课程计划列表
    @POST("appointmentCourse/studentTemporaryCourseList")
    fun getTemporaryCourseList(@Body body: RequestBody): Observable<FixedClassBean>

    // 课时列表
    @POST("appointmentCourse/studentUsedCourseList")
    fun getUsedCourseList(@Body body: RequestBody): Observable<UseCourseEntity>

    // 课程记录
    @POST("goodsOrder/studentCourseScheduleSituationLoad")
    fun getCourseScheduleSituation(@Body body: RequestBody): Observable<MyCourseEntity>

    // 固定课时课程计划提交
    @POST("appointmentCourse/studentCoursePlanChoose")
    fun submitCoursePlan(@Body body: ChooseFixedClassBean): Observable<BaseBean>

    // 临时课时课程计划提交
    @POST("appointmentCourse/studentTemporaryCoursePlanChoose")
    fun submitTemporaryCoursePlan(@Body body: ChooseTemporaryClassBean): Observable<BaseBean>

    // 课时消耗记录
    @POST("classroom/StudentClassDetail/getClassConsumptionInfoList")
    fun getClassConsumptionInfo(@Body body: RequestBody): Observable<CourseDetailEntity>

    /**
     * Loads the student home page data, parsed into TodayCourseBean.
     */
    @POST("appointmentCourse/studentHomePageLoad")
    fun getHomePageData(@Body body: RequestBody): Observable<TodayCourseBean>

    /**
     * Posts to the supplementaryClass path, and only the common BaseBean fields come back.
     */
    @POST("appointmentCourse/supplementaryClass")
    fun submitSupplementaryClass(@Body body: RequestBody): Observable<BaseBean>

    // 课程表详情：曲谱与课程要求
    @POST("courseSchedule/getCourseScheduleDetail")
    fun getCourseScheduleDetail(@Body body: RequestBody): Observable<CourseScheduleDetailBean>

    /**
     * Uses the same endpoint as getCourseScheduleDetail, but Retrofit reads the reply into
     * CourseScheduleDetailEntity instead. The caller picks the model by picking the method.
     */
    @POST("courseSchedule/getCourseScheduleDetail")
    fun getCourseScheduleDetailEntity(@Body body: RequestBody): Observable<CourseScheduleDetailEntity>

    // 学生课表
    @POST("courseSchedule/getCourseScheduleList")
    fun fetchCourseSchedules(@Body body: RequestBody): Observable<CourseScheduleBean>

    /**
     * Has the same endpoint, body and CourseScheduleBean result as fetchCourseSchedules.
     */
    @POST("courseSchedule/getCourseScheduleList")
    fun getClassScheduleList(@Body body: RequestBody): Observable<CourseScheduleBean>

    // 课程计划展示
    @POST("appointmentCourse/studentCoursePlanShowList")
    fun getStudentCoursePlanShowList(@Body body: RequestBody): Observable<StudentCoursePlanShowListBean>

    // 取消课程
    @POST("courseSchedule/cancelAssociated")
    fun cancelAssociated(@Body body: RequestBody): Observable<BaseBean>

    /**
     * Differs from cancelAssociated above: each posts its caller-built body to its own cancel
     * path.
     */
    @POST("courseSchedule/cancelCourse")
    fun cancelCourse(@Body body: RequestBody): Observable<BaseBean>

    /**
     * Unlike the other permission calls, this one returns a DeleteUserOpermResponse rather than a
     * BaseBean.
     */
    @POST("courseSchedule/deleteUserOperm")
    fun deleteUserOperm(@Body body: RequestBody): Observable<DeleteUserOpermResponse>

    /**
     * saveUserPerm and removeUserPerm share one shape: a caller-built body goes in and a BaseBean
     * status comes out.
     */
    @POST("courseSchedule/saveUserPerm")
    fun saveUserPerm(@Body body: RequestBody): Observable<BaseBean>

    @POST("courseSchedule/removeUserPerm")
    fun removeUserPerm(@Body body: RequestBody): Observable<BaseBean>

    /**
     * Posts to submitRequirement, and only BaseBean fields come back.
     */
    @POST("courseSchedule/submitRequirement")
    fun submitRequirement(@Body body: RequestBody): Observable<BaseBean>

    // 上传文件用的 OSS 临时凭证
    @POST("aliOss/getStsToken")
    fun getOssToken(): Observable<AliOssTokenBean>

    // 课后评价报告
    @POST("courseSchedule/getCommentReport")
    fun getCommentReport(@Body body: RequestBody): Observable<CommentReportBean>

    // 老师对本节课的评价（旧版点评报告）
    @POST("courseSchedule/getTeacherEvaluation")
    fun getTeacherEvaluation(@Body body: RequestBody): Observable<CommentReportEntity>

    // 评价老师：标签、已有评价、提交
    @POST("courseSchedule/getEvaluationTags")
    fun getEvaluationTags(@Body body: RequestBody): Observable<CommentTagBean>

    /**
     * Loads the student's existing evaluation, parsed into CommentStudent.
     */
    @POST("courseSchedule/getStudentEvaluation")
    fun getStudentEvaluation(@Body body: RequestBody): Observable<CommentStudent>

    /**
     * Submits the evaluation from a caller-built body and returns a BaseBean.
     */
    @POST("courseSchedule/submitEvaluation")
    fun submitEvaluation(@Body body: RequestBody): Observable<BaseBean>
}
