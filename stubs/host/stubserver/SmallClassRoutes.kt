// Stand-in backend (see StubServer.kt): the small classes ("主课课程"). From a student's phone it answers the
// channel of a small class the student is in, with the student's and the teacher's ids, or no channel.
package stubserver

import org.json.JSONObject
import stubserver.StubServer.Companion.objects
import stubserver.StubServer.Companion.ok

class SmallClassRoutes(private val server: StubServer) {

    private val state get() = server.state

    init {
        server.route("classroom/ClassHistory/getDoublePlatformClassRoomStudentChose") { chosen(it.json()) }
    }

    private fun chosen(body: JSONObject): StubServer.Reply {
        val students = state.getJSONArray("students").objects()
            .filter { it.optString("phone") == body.optString("studentPhone") }.map { it.getInt("id") }
        for (smallClass in state.getJSONArray("smallClasses").objects()) {
            val ids = smallClass.getJSONArray("studentIds").let { a -> (0 until a.length()).map { a.getInt(it) } }
            val student = students.firstOrNull { it in ids } ?: continue
            return ok(JSONObject().put("channelId", smallClass.getString("channelId")).put("userId", student)
                .put("teacherId", smallClass.getInt("teacherId")))
        }
        return ok(JSONObject().put("channelId", JSONObject.NULL).put("userId", students.firstOrNull() ?: 0))
    }
}
