// Stand-in backend (see StubServer.kt): a student's main teachers, and binding a teacher by the teacher's code.
package stubserver

import org.json.JSONArray
import org.json.JSONObject
import stubserver.StubServer.Companion.fail
import stubserver.StubServer.Companion.objects
import stubserver.StubServer.Companion.ok

class TeacherRoutes(private val server: StubServer) {

    private val bindings get() = server.state.getJSONArray("majorTeacherBindings")

    init {
        server.route("user/userQueryService/getMajorTeacherInfoListByStudentIdAndType/V1.2.0") { teacherInfoList(it.json()) }
        server.route("user/userQueryService/getMajorTeacher/V1.2.0") { majorTeacher(it.json()) }
        server.route("user/userRelationshipService/bindByTeacherCode/V1.2.0") { bind(it.json()) }
    }

    /** The student's bound teachers, for a caller whose permission groups hold "student". */
    private fun teacherInfoList(body: JSONObject): StubServer.Reply {
        val groups = body.optJSONArray("permissionGroups")?.let { a -> (0 until a.length()).map { a.getString(it) } }.orEmpty()
        val teachers = if ("student" in groups) teachersOf(body.optString("studentId")) else emptyList()
        return ok(JSONArray(teachers.map {
            JSONObject().put("accountId", it.getInt("id")).put("userId", it.getInt("id")).put("userName", it.getString("name"))
                .put("userPhone", it.getString("phone")).put("userPhotoUrl", it.getString("photoUrl"))
                .put("inviteCode", it.getString("code")).put("level", it.getString("level")).put("gender", it.getString("gender"))
                .put("address", "").put("birthday", "").put("sourceType", "LQ").put("userType", "Teacher")
        }))
    }

    private fun majorTeacher(body: JSONObject): StubServer.Reply = ok(JSONArray(teachersOf(body.optString("studentId")).map {
        JSONObject().put("id", it.getLong("id")).put("majorTeacherName", it.getString("name"))
            .put("userPhotoUrl", it.getString("photoUrl")).put("wxAccount", it.getString("wechat"))
    }))

    private fun bind(body: JSONObject): StubServer.Reply {
        val studentId = body.optString("studentId")
        val teacher = server.state.getJSONArray("teachers").objects().firstOrNull { it.getString("code") == body.optString("majorTeacherCode") }
            ?: return fail("主课老师码不存在，请核对后重新输入")
        if (teacher !in teachersOf(studentId)) {
            bindings.put(JSONObject().put("studentId", studentId.toInt()).put("teacherId", teacher.getInt("id")))
        }
        return ok(msg = "绑定成功")
    }

    private fun teachersOf(studentId: String): List<JSONObject> {
        val ids = bindings.objects().filter { it.get("studentId").toString() == studentId }.map { it.getInt("teacherId") }
        return server.state.getJSONArray("teachers").objects().filter { it.getInt("id") in ids }
    }

    /** Unbinds every teacher of the student. */
    fun unbindAll(studentId: Int) {
        (bindings.length() - 1 downTo 0).filter { bindings.getJSONObject(it).getInt("studentId") == studentId }.forEach { bindings.remove(it) }
    }
}
