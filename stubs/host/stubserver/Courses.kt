// Stand-in backend (see StubServer.kt): the course schedule shared by the areas. A seeded course gives its day as
// an offset from today ("day") and its start as "HH:mm"; its times and status follow from the clock.
package stubserver

import org.json.JSONObject
import stubserver.StubServer.Companion.objects
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object Courses {

    const val NOT_STARTED = "未开始"
    const val STARTED = "已开始"
    const val FINISHED = "已结束"
    const val CANCELLED = "已取消"

    private val format get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    fun all(state: JSONObject): List<JSONObject> = state.getJSONArray("courses").objects()

    fun byId(state: JSONObject, id: Int): JSONObject? = all(state).firstOrNull { it.getInt("id") == id }

    fun ofStudent(state: JSONObject, studentId: Int): List<JSONObject> =
        all(state).filter { it.getInt("studentId") == studentId }.sortedBy { startMillis(it) }

    fun startMillis(course: JSONObject): Long {
        val (hour, minute) = course.getString("start").split(":").map { it.toInt() }
        return Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, course.getInt("day"))
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    fun endMillis(course: JSONObject): Long = startMillis(course) + course.getInt("courseLength") * 60_000L

    fun startTime(course: JSONObject): String = format.format(Date(startMillis(course)))

    fun endTime(course: JSONObject): String = format.format(Date(endMillis(course)))

    fun status(course: JSONObject, now: Long = System.currentTimeMillis()): String = when {
        course.optBoolean("cancelled") -> CANCELLED
        now < startMillis(course) -> NOT_STARTED
        now < endMillis(course) -> STARTED
        else -> FINISHED
    }
}
