// Stand-in backend (see StubServer.kt): the assistants and the weekly time nodes a student books, as fixed
// weekly slots or as temporary ones. Each student's bookings are kept: booked nodes come back booked
// (checked 1), removed ones free again. A node's index is the server's, one above the app's.
package stubserver

import org.json.JSONArray
import org.json.JSONObject
import stubserver.StubServer.Companion.fail
import stubserver.StubServer.Companion.objects
import stubserver.StubServer.Companion.ok

class AppointmentRoutes(private val server: StubServer) {

    private val state get() = server.state

    init {
        server.route("user/userQueryService/getAssistantList/V1.2.0") { req ->
            studentOf(req.json())?.let { ok(state.getJSONArray("assistants")) } ?: fail("学员不存在")
        }
        server.route("appointmentCourse/supplementaryClass") { req ->
            studentOf(req.json())?.let { ok() } ?: fail("学员不存在")
        }
        server.route("appointmentCourse/studentOptionalTimePointList") { week(it.json(), FIXED) }
        server.route("appointmentCourse/studentTemporaryCourseList") { week(it.json(), TEMPORARY) }
        server.route("appointmentCourse/studentCoursePlanChoose") { choose(it.json(), FIXED, "deleteTimeNodeList") }
        server.route("appointmentCourse/studentTemporaryCoursePlanChoose") {
            choose(it.json(), TEMPORARY, "cancelTimeNodeList")
        }
    }

    private fun studentOf(body: JSONObject): JSONObject? = state.getJSONArray("students").objects()
        .firstOrNull { it.getInt("id").toString() == body.optString("studentId") }

    /** The bookings of one student under the key. */
    fun booked(studentId: Int, key: String): List<JSONObject> =
        state.getJSONArray(key).objects().filter { it.getInt("studentId") == studentId }

    private fun indexes(day: JSONObject): List<Int> = day.getJSONArray("index").let { a -> (0 until a.length()).map { a.getInt(it) } }

    private fun JSONObject.at(number: Int, index: Int) = getInt("number") == number && getInt("index") == index

    /** The week of offered nodes; a temporary list leaves out the student's fixed slots. */
    private fun week(body: JSONObject, key: String): StubServer.Reply {
        val id = studentOf(body)?.getInt("id") ?: return fail("学员不存在")
        val mine = booked(id, key)
        val fixed = booked(id, FIXED)
        val days = state.getJSONArray("appointmentWeek").objects().map { day ->
            val number = day.getInt("number")
            val nodes = JSONArray()
            indexes(day).filter { index -> key == FIXED || fixed.none { it.at(number, index) } }
                .forEach { index ->
                    val booking = mine.firstOrNull { it.at(number, index) }
                    nodes.put(JSONObject().put("number", number).put("index", index)
                        .put("userId", booking?.let { id.toString() })
                        .put("hoursType", booking?.getInt("hoursType") ?: 1).put("checked", if (booking != null) 1 else 0))
                }
            JSONObject().put("number", number).put("listNode", nodes)
        }
        return ok(JSONArray(days))
    }

    /** Books the chosen nodes and frees the removed ones; a node the week doesn't offer refuses the whole choice. */
    private fun choose(body: JSONObject, key: String, removedKey: String): StubServer.Reply {
        val id = studentOf(body)?.getInt("id") ?: return fail("学员不存在")
        val chosen = body.optJSONArray("studentChooseTimeNodeList")?.objects().orEmpty()
        val removed = body.optJSONArray(removedKey)?.objects().orEmpty()
        val week = state.getJSONArray("appointmentWeek").objects()
        val offered = { node: JSONObject ->
            week.any { day -> day.getInt("number") == node.getInt("number") && node.getInt("index") in indexes(day) }
        }
        if (!chosen.all(offered)) return fail("所选时段不可预约")
        val bookings = state.getJSONArray(key)
        removed.forEach { node ->
            bookings.objects().indexOfFirst { it.getInt("studentId") == id && it.at(node.getInt("number"), node.getInt("index")) }
                .takeIf { it >= 0 }?.let { bookings.remove(it) }
        }
        chosen.filter { node -> booked(id, key).none { it.at(node.getInt("number"), node.getInt("index")) } }.forEach {
            bookings.put(JSONObject().put("studentId", id).put("number", it.getInt("number"))
                .put("index", it.getInt("index")).put("hoursType", it.optInt("hoursType", 1)))
        }
        return ok(msg = "预约成功")
    }

    companion object {
        const val FIXED = "fixedTimeNodes"
        const val TEMPORARY = "temporaryTimeNodes"
    }
}
