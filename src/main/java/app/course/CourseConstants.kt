/*
 * Holds the shared bundle and message keys, a log tag, a preference file name and two request code
 * values used by the course code, all as compile-time constants.
 */
package app.course

/**
 * 课程相关常量
 */
object CourseConstants {
    const val SCHEDULE_TAG = "CourseSchedule"

    const val COURSE_ID_KEY = "course_id"
    const val USER_PERMS_KEY = "userPerms"
    const val TODAY_COURSE_KEY = "todayCourse"
    const val COURSE_SCHEDULE_KEY = "courseSchedule"
    const val COURSE_SCHEDULE_ID_KEY = "courseScheduleId"
    const val DATA_KEY = "data"
    const val TITLE_KEY = "title"
    const val FIRST_UPLOAD_KEY = "firstUpload"
    const val COURSE_INFO_KEY = "courseInfo"

    /**
     * Preference file name that SessionCache also uses to store its firstRun flag.
     */
    const val STUDENT_CACHE_NAME = "student_cache"

     const val REQUEST_CODE_1 = 10000001

     const val REQUEST_CODE_2 = 10000002
}
