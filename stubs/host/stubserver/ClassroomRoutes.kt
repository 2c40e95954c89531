// Stand-in backend (see StubServer.kt): what the one-to-one classroom reports: the student's behaviour in class
// (entered, left), the flowers the teacher gave, and the state the student left the class in.
package stubserver

import org.json.JSONObject
import stubserver.StubServer.Companion.fail
import stubserver.StubServer.Companion.ok

class ClassroomRoutes(private val server: StubServer) {

    private val state get() = server.state

    init {
        server.route("classroom/ClassHistory/recordClassRoomBehavior") { recordBehavior(it.json()) }
        server.route("classroom/ClassHistory/classRoomFlowersSubmit") { submitFlowers(it.json()) }
        server.route("classroom/ClassRoom/updateExitState") { updateExitState(it.json()) }
    }

    /** The course, when it is this student's. */
    private fun courseOf(body: JSONObject): JSONObject? =
        Courses.byId(state, body.optInt("courseScheduleId"))?.takeIf { it.getInt("studentId") == body.optInt("studentId") }

    private fun recordBehavior(body: JSONObject): StubServer.Reply {
        courseOf(body) ?: return fail("课程不存在")
        if (body.optInt("behaviorType") !in 1..2) return fail("未知的课堂行为")
        state.getJSONArray("classBehaviors").put(body)
        return ok()
    }

    private fun submitFlowers(body: JSONObject): StubServer.Reply {
        val course = courseOf(body) ?: return fail("课程不存在")
        val flowers = body.optInt("flowers")
        if (flowers <= 0) return fail("小红花数量不正确")
        val key = course.getInt("id").toString()
        val total = state.getJSONObject("classFlowers").optInt(key) + flowers
        state.getJSONObject("classFlowers").put(key, total)
        return ok(total)
    }

    private fun updateExitState(body: JSONObject): StubServer.Reply {
        val course = courseOf(body) ?: return fail("课程不存在")
        state.getJSONObject("classExitStates").put(course.getInt("id").toString(), body.getInt("exitState"))
        return ok()
    }
}
