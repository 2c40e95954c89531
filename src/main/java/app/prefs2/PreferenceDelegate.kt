/*
 * Backs a Kotlin property with a single key in the shared vFun SharedPreferences file. It picks
 * the typed getter or putter from the runtime type of the value. getValue and setValue only pass
 * on the constructor's name, so the property's own name is never used as the key.
 */
package app.prefs2

import android.content.Context
import android.content.SharedPreferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceDelegate<T>(val context: Context, val name: String, val defaultValue: T) :
    ReadWriteProperty<Any?, T> {

    val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("vFun", Context.MODE_PRIVATE)
    }

    /**
     * Commits with apply(), which writes in the background. A null value, or any type other than
     * Long, String, Int, Boolean or Float, throws IllegalArgumentException.
     */
    private fun <U> writeValue(name: String, value: U) {

        preferences.edit().apply {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("This type can be saved into Pref erences")
            }
        }.apply()
    }

    @Suppress("UNCHECKED_CAST")
    private fun readValue(name: String, defaultValue: T) = with(preferences) {
        // The default's type picks the getter, so a default of 0 reads an Int and 0L reads a Long.
        // The result is then cast back to T without a check.
        when (defaultValue) {
            is Long -> getLong(name, defaultValue)
            is String -> getString(name, defaultValue)
            is Int -> getInt(name, defaultValue)
            is Boolean -> getBoolean(name, defaultValue)
            is Float -> getFloat(name, defaultValue)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        } as T
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(name, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(name, value)
    }
}
