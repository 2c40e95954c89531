// Stand-in backend (see StubServer.kt): the home tab and the class hours. Today's courses of a student are the shared
// courses that start today, each with its status from the clock. Class hours come from the packages a student bought
// (classHourOrders, one per course length): every finished course takes one hour of the package of its length.
package stubserver

import org.json.JSONArray
import org.json.JSONObject
import stubserver.StubServer.Companion.fail
import stubserver.StubServer.Companion.objects
import stubserver.StubServer.Companion.ok
import java.util.Calendar

class HomeRoutes(private val server: StubServer) {

    private val state get() = server.state

    init {
        server.route("appointmentCourse/studentHomePageLoad") { req -> withStudent(req) { today(it) } }
        server.route("goodsOrder/studentCourseScheduleSituationLoad") { req -> withStudent(req) { ok(JSONArray(orders(it.getInt("id")))) } }
        server.route("classroom/StudentClassDetail/getClassConsumptionInfoList") { req -> withStudent(req) { records(it.getInt("id")) } }
    }

    private fun withStudent(req: StubServer.Request, answer: (JSONObject) -> StubServer.Reply): StubServer.Reply =
        state.getJSONArray("students").objects().firstOrNull { it.getInt("id").toString() == req.json().optString("studentId") }
            ?.let(answer) ?: fail("学员不存在")

    private fun assistantOf(course: JSONObject) =
        state.getJSONArray("assistants").objects().first { it.getInt("assistantId") == course.getInt("assistantTeacherId") }

    private fun taken(studentId: Int) = Courses.ofStudent(state, studentId).filter { Courses.status(it) == Courses.FINISHED }

    /** The student's packages, each with the hours its finished courses took. */
    private fun orders(studentId: Int) = state.getJSONArray("classHourOrders").objects().filter { it.getInt("studentId") == studentId }.map { order ->
        val used = taken(studentId).count { it.getInt("courseLength") == order.getInt("courseLength") }
        JSONObject().put("goodsName", order.getString("goodsName")).put("totalHours", order.getInt("hours"))
            .put("usedHours", used).put("remainingHours", order.getInt("hours") - used)
    }

    private fun today(student: JSONObject): StubServer.Reply {
        val id = student.getInt("id")
        val now = Calendar.getInstance()
        val courses = Courses.ofStudent(state, id).filter { Courses.startTime(it).startsWith(String.format("%tF", now)) }.map { course ->
            val assistant = assistantOf(course)
            val start = Courses.startTime(course)
            val end = Courses.endTime(course)
            val status = Courses.status(course)
            val week = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 // Monday 0
            JSONObject().put("id", course.getInt("id")).put("courseLength", course.getInt("courseLength"))
                .put("courseType", course.getInt("courseType")).put("courseStatus", status).put("courseState", STATES.indexOf(status))
                .put("startTime", start).put("endTime", end).put("monthTime", start.substring(5, 10))
                .put("periodTime", start.substring(11, 16) + "-" + end.substring(11, 16)).put("dayInWeek", week + 1).put("weekDay", "周" + WEEK[week])
                .put("assistantTeacherId", assistant.getInt("assistantId")).put("assistantTeacherName", assistant.getString("name"))
                .put("assistantTeacherImg", assistant.getString("avatar")).put("studentId", id).put("studentName", student.getString("studentName"))
                .put("studentImg", student.getString("photoUrl")).put("studentSex", student.getInt("sex"))
                .put("studentAge", now.get(Calendar.YEAR) - student.getString("birthday").take(4).toInt())
        }
        return ok(JSONObject().put("courses", JSONArray(courses)).put("remainingHours", orders(id).sumOf { it.getInt("remainingHours") }))
    }

    /** The finished courses, latest first, one hour each. */
    private fun records(studentId: Int) = ok(JSONArray(taken(studentId).reversed().map { course ->
        JSONObject().put("courseScheduleId", course.getInt("id")).put("startTime", Courses.startTime(course))
            .put("courseLength", course.getInt("courseLength")).put("assistantTeacherName", assistantOf(course).getString("name")).put("classHour", 1)
    }))

    companion object {
        private val STATES = listOf(Courses.NOT_STARTED, Courses.STARTED, Courses.FINISHED, Courses.CANCELLED)
        private const val WEEK = "一二三四五六日"
    }
}
