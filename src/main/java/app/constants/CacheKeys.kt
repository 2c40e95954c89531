/*
 * Declares three constant string keys, for user permissions, a course id and the course schedule.
 */
package app.constants

object CacheKeys {
    const val userPermsKey = "userPerms"
    const val courseIdKey = "course_id"
    const val courseScheduleKey = "CourseSchedule"
}
