// Stand-in backend (see StubServer.kt): the scores (named page lists) and the lesson requirements kept per course,
// the course detail that lists them, and the file store the app uploads pages and recordings to (its OSS bucket:
// a short-lived token, then PUT; GET reads a file back).
package stubserver

import org.json.JSONArray
import org.json.JSONObject
import stubserver.StubServer.Companion.fail
import stubserver.StubServer.Companion.objects
import stubserver.StubServer.Companion.ok
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ScoreRoutes(private val server: StubServer) {

    private val state get() = server.state
    private val scores get() = state.getJSONArray("courseScores")
    private val requirements get() = state.getJSONArray("courseRequirements")

    /** Uploaded files by object key. */
    val files = HashMap<String, ByteArray>()

    /** How many of the next uploads are refused. */
    var refuseUploads = 0

    init {
        server.route("aliOss/getStsToken") { token() }
        server.route("$BUCKET/") { req -> file(req) }
        server.route("courseSchedule/getCourseScheduleDetail") { detail(it.json()) }
        server.route("courseSchedule/saveUserPerm") { save(it.json()) }
        server.route("courseSchedule/removeUserPerm") { remove(it.json()) }
        server.route("courseSchedule/submitRequirement") { submitRequirement(it.json().getJSONObject("studentRequirement")) }
    }

    private fun token(): StubServer.Reply {
        val expiration = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(System.currentTimeMillis() + 3_600_000))
        return ok(JSONObject().put("accessKeyId", "STS.student").put("accessKeySecret", "student-secret")
            .put("securityToken", "token-${System.nanoTime()}").put("expiration", expiration))
    }

    private fun file(req: StubServer.Request): StubServer.Reply {
        val key = req.path.removePrefix("$BUCKET/")
        if (req.method == "PUT") {
            if (refuseUploads > 0) {
                refuseUploads--
                return StubServer.Reply(403, "<Error><Code>AccessDenied</Code><Message>upload refused</Message></Error>".toByteArray(), "application/xml")
            }
            files[key] = req.body
            return StubServer.Reply(200, ByteArray(0), "text/plain")
        }
        val body = files[key] ?: return StubServer.Reply(404, "no such file: $key".toByteArray(), "text/plain")
        return StubServer.Reply(200, body, if (key.endsWith(".jpg")) "image/jpeg" else "audio/mpeg")
    }

    fun scoresOf(courseId: Long): List<JSONObject> = scores.objects().filter { it.getLong("courseScheduleId") == courseId }

    fun requirementOf(courseId: Long, userType: Int): JSONObject? =
        requirements.objects().firstOrNull { it.getLong("courseScheduleId") == courseId && it.getInt("userType") == userType }

    /** The course with its scores and the three requirements (major teacher, student, assistant), as the app's bean reads it. */
    private fun detail(body: JSONObject): StubServer.Reply {
        val id = body.optLong("courseScheduleId")
        val course = Courses.byId(state, id.toInt()) ?: return fail("课程不存在")
        val student = state.getJSONArray("students").objects().first { it.getInt("id") == course.getInt("studentId") }
        val assistant = state.getJSONArray("assistants").objects().first { it.getInt("assistantId") == course.getInt("assistantTeacherId") }
        fun requirement(type: Int) = requirementOf(id, type)?.let { r -> JSONObject(r.toString()).put("userId", r.get("userId").toString()).put("userType", type.toString()) }
        return ok(JSONObject().put("courseScheduleId", id.toString()).put("status", Courses.status(course))
            .put("startTime", Courses.startTime(course)).put("endTime", Courses.endTime(course))
            .put("courseDurationDesc", "${course.getInt("courseLength")}分钟")
            .put("student", JSONObject().put("id", student.get("id").toString()).put("studentName", student.getString("studentName"))
                .put("userPhotoUrl", student.getString("photoUrl")))
            .put("assistantTeacher", JSONObject().put("id", assistant.get("assistantId").toString())
                .put("assistantTeacherName", assistant.getString("name")).put("userPhotoUrl", assistant.getString("avatar")))
            .put("majorTeacherRequirement", requirement(1)).put("studentRequirement", requirement(2))
            .put("assistantTeacherRequirement", requirement(3))
            .put("userPerms", JSONArray(scoresOf(id))))
    }

    private fun save(body: JSONObject): StubServer.Reply {
        val courseId = body.optLong("courseScheduleId")
        Courses.byId(state, courseId.toInt()) ?: return fail("课程不存在")
        val perm = body.getJSONObject("userPerm")
        val urls = perm.optJSONArray("permImageUrls") ?: JSONArray()
        if (perm.optString("permName").isBlank()) return fail("请输入曲谱名称")
        if (urls.length() == 0) return fail("请选择至少一张曲谱")
        val userId = body.getLong("userId")
        val score = if (perm.isNull("id")) {
            JSONObject().put("id", (scores.objects().maxOfOrNull { it.getLong("id") } ?: 7000) + 1)
                .put("courseScheduleUserOpermId", (scores.objects().maxOfOrNull { it.getLong("courseScheduleUserOpermId") } ?: 8000) + 1)
                .put("courseScheduleId", courseId).put("userId", userId).put("userType", USER_TYPES.getValue(body.getString("userType")))
                .also { scores.put(it) }
        } else {
            val old = scoresOf(courseId).firstOrNull { it.getLong("id") == perm.getLong("id") } ?: return fail("曲谱不存在")
            if (old.getLong("userId") != userId) return fail("您只能编辑自己上传的曲谱")
            old
        }
        score.put("opermName", perm.getString("permName")).put("permImageUrls", urls)
            .put("lastUpdateTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()))
        return ok(msg = "保存成功")
    }

    private fun remove(body: JSONObject): StubServer.Reply {
        val index = scores.objects().indexOfFirst { it.getLong("courseScheduleUserOpermId") == body.optLong("courseScheduleUserPermId") }
        if (index < 0) return fail("曲谱不存在")
        scores.remove(index)
        return ok(msg = "删除成功")
    }

    /** The student's requirement for the course, replaced or added. */
    private fun submitRequirement(body: JSONObject): StubServer.Reply {
        val courseId = body.optLong("courseScheduleId")
        Courses.byId(state, courseId.toInt()) ?: return fail("课程不存在")
        // A JSON null or a missing field is no value (optString alone would give the text "null").
        val info = body.optString("requirementInfo").takeUnless { body.isNull("requirementInfo") }
        val audio = body.optString("audioUrl").takeUnless { body.isNull("audioUrl") }
        if (info.isNullOrEmpty() && audio.isNullOrEmpty()) return fail("课程要求或语音至少提交一项")
        val requirement = requirementOf(courseId, 2) ?: JSONObject().put("id", (requirements.objects().maxOfOrNull { it.getLong("id") } ?: 9000) + 1)
            .put("courseScheduleId", courseId).put("userType", 2).also { requirements.put(it) }
        requirement.put("userId", body.get("userId")).put("requirementInfo", info)
            .put("audioUrl", audio).put("audioDuration", body.optInt("audioDuration"))
        return ok(msg = "提交成功")
    }

    companion object {
        const val BUCKET = "lesson-files"
        private val USER_TYPES = mapOf("Teacher" to 1, "Student" to 2, "Assistant" to 3)
    }
}
