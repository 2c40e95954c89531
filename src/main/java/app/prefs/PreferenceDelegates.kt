/*
 * Factory for a SharedPreferences-backed property delegate bound to one file and key.
 */
package app.prefs

import android.content.Context

object PreferenceDelegates {
    fun <T : Any> createPreference(context: Context, fileName: String, key: String,
                                   default: T) = PreferenceProperty(context, key, default, fileName)
}
