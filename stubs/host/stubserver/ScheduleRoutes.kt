// Stand-in backend (see StubServer.kt): a student's course schedule (the shared courses, each with its status),
// cancelling a course (a cancelled course is listed as such; a started or past one can't be cancelled), deleting a
// score from a course, and the weekly course plan with the weeks it still needs.
package stubserver

import org.json.JSONArray
import org.json.JSONObject
import stubserver.StubServer.Companion.fail
import stubserver.StubServer.Companion.objects
import stubserver.StubServer.Companion.ok

class ScheduleRoutes(private val server: StubServer) {

    private val state get() = server.state

    init {
        server.route("courseSchedule/getCourseScheduleList") { list(it.json().optString("studentId")) }
        server.route("courseSchedule/cancelAssociated") { req ->
            req.json().let { cancel(it.optInt("associated_scheduleId"), it.optString("user_id")) }
        }
        server.route("courseSchedule/cancelCourse") { req -> req.json().let { cancel(it.optInt("courseScheduleId"), it.optString("userId")) } }
        server.route("courseSchedule/deleteUserOperm") { deleteScore(it.json().optLong("courseScheduleUserPermId")) }
        server.route("appointmentCourse/studentCoursePlanShowList") { plan(it.json().optString("studentId")) }
    }

    private fun studentOf(id: String): JSONObject? = state.getJSONArray("students").objects().firstOrNull { it.getInt("id").toString() == id }

    /** The student's courses by start time, as the schedule bean reads them (snake_case). */
    private fun list(studentId: String): StubServer.Reply {
        val student = studentOf(studentId) ?: return fail("学员不存在")
        val assistants = state.getJSONArray("assistants").objects()
        return ok(JSONArray(Courses.ofStudent(state, student.getInt("id")).map { course ->
            val assistant = assistants.first { it.getInt("assistantId") == course.getInt("assistantTeacherId") }
            val start = Courses.startTime(course)
            JSONObject().put("id", course.getInt("id")).put("course_status", Courses.status(course))
                .put("course_length", course.getInt("courseLength")).put("course_type", course.getInt("courseType"))
                .put("start_time", start).put("end_time", Courses.endTime(course))
                .put("period_time", start.substring(11, 16) + "-" + Courses.endTime(course).substring(11, 16))
                .put("assistant_teacher_id", assistant.getInt("assistantId")).put("assistant_teacher_name", assistant.getString("name"))
                .put("assistant_teacher_img", assistant.getString("avatar"))
                .put("student_id", studentId).put("student_name", student.getString("studentName")).put("student_img", student.getString("photoUrl"))
        }))
    }

    /** Frees the student's course if it has not started yet. */
    private fun cancel(courseId: Int, studentId: String): StubServer.Reply {
        val course = Courses.byId(state, courseId)?.takeIf { it.getInt("studentId").toString() == studentId } ?: return fail("课程不存在")
        val status = Courses.status(course)
        if (status != Courses.NOT_STARTED) return fail("课程$status，不能取消")
        course.put("cancelled", true)
        return ok(msg = "课程已取消")
    }

    private fun deleteScore(scoreId: Long): StubServer.Reply {
        val scores = state.getJSONArray("courseScores")
        val index = scores.objects().indexOfFirst { it.getLong("id") == scoreId }
        if (index < 0) return fail("曲谱不存在")
        scores.remove(index)
        return ok(msg = "删除成功")
    }

    /** The student's fixed weekly slots, and how many weeks the courses not yet begun take at that pace. */
    private fun plan(studentId: String): StubServer.Reply {
        val id = studentOf(studentId)?.getInt("id") ?: return fail("学员不存在")
        val slots = state.getJSONArray(AppointmentRoutes.FIXED).objects().filter { it.getInt("studentId") == id }
        val waiting = Courses.ofStudent(state, id).count { Courses.status(it) == Courses.NOT_STARTED }
        val plan = slots.map {
            JSONObject().put("dayInWeek", it.getInt("number")).put("studentId", id)
                .put("courseSchedulePlanDescribe", "每周${WEEK[it.getInt("number") - 1]} 第${it.getInt("index")}节")
        }
        return ok(JSONObject().put("planList", JSONArray(plan)).put("estimatedTime", if (slots.isEmpty()) 0 else (waiting + slots.size - 1) / slots.size))
    }

    companion object {
        private const val WEEK = "一二三四五六日"
    }
}
