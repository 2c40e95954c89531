package app.prefs

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Makes a request body of this string with a JSON content type and UTF-8 charset.
 */
fun String.toJsonRequestBody(): RequestBody {
    return toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
}

fun JSONObject.toJsonRequestBody(): RequestBody = toString().toJsonRequestBody()

/**
 * JSON request bodies for Java callers; nested maps and lists become JSON objects and arrays.
 */
object JsonRequestBody {
    @JvmStatic
    fun create(map: Map<String, Any?>): RequestBody = JSONObject(map).toJsonRequestBody()

    @JvmStatic
    fun create(json: JSONObject): RequestBody = json.toJsonRequestBody()
}
