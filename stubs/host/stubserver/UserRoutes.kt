// Stand-in backend (see StubServer.kt): accounts, SMS codes and login tokens.
package stubserver

import org.json.JSONArray
import org.json.JSONObject
import stubserver.StubServer.Companion.fail
import stubserver.StubServer.Companion.objects
import stubserver.StubServer.Companion.ok
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

class UserRoutes(private val server: StubServer) {

    private class Code(val code: String, val expiresAt: Long)

    private val codes = HashMap<String, Code>()
    private val state get() = server.state

    init {
        server.route("message/VFunSMS/sendLoginOrRegisterSms/V1.1") { sendSms(it.json()) }
        server.route("user/userLoginService/loginWithVerifyCode/V1.1") { loginWithVerifyCode(it.json()) }
        server.route("user/userLoginService/loginWithSilent/V1.1") { loginWithSilent(it.json()) }
        server.route("user/userLoginService/refreshToken/V1.1") { refreshToken(it.json()) }
    }

    /** SMS can't be sent from here: the code is printed instead, and kept for five minutes. */
    private fun sendSms(body: JSONObject): StubServer.Reply {
        val phone = body.optString("phone")
        if (!phone.matches(Regex("^1\\d{10}$"))) return fail("手机号格式不正确")
        val code = "%06d".format(Random.nextInt(1_000_000))
        codes[phone] = Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS)
        println("[stub server] SMS code for $phone: $code")
        return ok(msg = "验证码已发送")
    }

    /** The code last sent to this phone, as the user would read it from the SMS. */
    fun smsCode(phone: String): String? = codes[phone]?.code

    private fun loginWithVerifyCode(body: JSONObject): StubServer.Reply {
        val phone = body.optString("phone")
        val sent = codes[phone]
        if (sent == null || sent.code != body.optString("verifyCode") || sent.expiresAt < System.currentTimeMillis()) {
            return fail("验证码错误或已过期")
        }
        codes.remove(phone)
        val users = usersOf(phone).ifEmpty { listOf(register(phone)) }
        val token = issueToken(phone, System.currentTimeMillis())
        return ok(
            JSONObject().put("userInfo", JSONArray(users)).put("token", token.getString("token"))
                .put("permissionGroup", permissionGroup(phone)).put("tokenRefreshTime", token.getString("refreshTime")),
            "登录成功"
        )
    }

    private fun loginWithSilent(body: JSONObject): StubServer.Reply {
        val token = tokenOf(body.optString("userToken")) ?: return fail("登录已失效，请重新登录", -1014)
        val phone = token.getString("phone")
        return ok(
            JSONObject().put("userInfo", JSONArray(usersOf(phone))).put("permissionGroup", permissionGroup(phone))
                .put("refreshTime", token.getString("refreshTime"))
        )
    }

    private fun refreshToken(body: JSONObject): StubServer.Reply {
        val old = tokenOf(body.optString("userToken")) ?: return fail("登录已失效，请重新登录", -1014)
        state.getJSONArray("tokens").objects().forEachIndexed { index, token ->
            if (token === old) state.getJSONArray("tokens").remove(index)
        }
        return ok(issueToken(old.getString("phone"), System.currentTimeMillis()).getString("token"))
    }

    /** A token for the phone, as if it had been issued at the given time. */
    fun issueToken(phone: String, issuedAt: Long): JSONObject {
        val token = JSONObject().put("token", UUID.randomUUID().toString()).put("phone", phone)
            .put("refreshTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(issuedAt)))
        state.getJSONArray("tokens").put(token)
        return token
    }

    private fun tokenOf(value: String): JSONObject? =
        state.getJSONArray("tokens").objects().firstOrNull { it.getString("token") == value }

    private fun usersOf(phone: String): List<JSONObject> =
        state.getJSONArray("students").objects().filter { it.getString("phone") == phone }

    private fun permissionGroup(phone: String): JSONArray =
        usersOf(phone).firstOrNull()?.optJSONArray("permissionGroup") ?: JSONArray()

    /** A phone that has no account gets one on its first login. */
    private fun register(phone: String): JSONObject {
        val students = state.getJSONArray("students")
        val id = students.objects().maxOf { it.getInt("id") } + 1
        val student = JSONObject().put("id", id).put("sourceType", "LS").put("phone", phone)
            .put("studentName", "学员" + phone.takeLast(4)).put("nickname", "学员" + phone.takeLast(4))
            .put("gender", 0).put("sex", 0).put("permissionGroup", JSONArray())
        students.put(student)
        return student
    }

    private companion object {
        const val CODE_LIFETIME_MS = 5 * 60 * 1000L
    }
}
