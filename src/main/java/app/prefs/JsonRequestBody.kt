package app.prefs

import k.c0
import k.x

/**
 * Passes this string and a JSON content type with UTF-8 charset to c0.b.
 */
fun String.toJsonRequestBody(): c0 {
    return c0.b(this, x.i.d("application/json; charset=utf-8"))
}
