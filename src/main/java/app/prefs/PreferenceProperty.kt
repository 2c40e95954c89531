/*
 * Property delegate that stores one key in a private SharedPreferences file. Reads choose the
 * getter from the default value's runtime type, and writes choose the putter from the new value's
 * type. Only Long, String, Int, Boolean and Float are supported.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceProperty<T>(val context: Context, val name: String, val defaultValue: T,
                            private val fileName: String) : ReadWriteProperty<Any?, T> {
    /**
     * Opened on first access, so constructing the delegate doesn't touch storage.
     */
    val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    private fun readPreference(name: String, default: T): T = with(preferences) {
        // The default's type picks the getter; a null default or any other type throws
        // IllegalArgumentException.
        val res: Any? = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }
        return res as T
    }

    /**
     * Saves with apply(), which updates memory at once and writes to disk in the background; an
     * unsupported or null value throws before anything is written.
     */
    private fun <U> writePreference(name: String, value: U) = with(preferences.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type can be saved into Pref erences")
        }.apply()
    }

    /**
     * Reads the constructor's key, not the delegated property's name.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readPreference(name, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writePreference(name, value)
    }
}
