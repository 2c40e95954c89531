/*
 * Builds a PreferenceDelegate, and the T : Any bound keeps nullable defaults out.
 */
package app.prefs2

import android.content.Context

object PreferenceFactory {

    fun <T : Any> create(context: Context, name: String, default: T): PreferenceDelegate<T> {
        return PreferenceDelegate(context, name, default)
    }
}
