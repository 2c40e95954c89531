package app.prefs

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Makes a request body of this string with a JSON content type and UTF-8 charset.
 */
fun String.toJsonRequestBody(): RequestBody {
    return toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
}
