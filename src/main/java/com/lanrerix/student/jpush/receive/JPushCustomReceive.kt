/*
 * Logs every broadcast it receives as a single line with the intent action and a flattened text
 * dump of its extras. printBundle walks each extras key and picks how to read it by key: the
 * notification ID as an int, the connection change as a boolean, the EXTRA payload parsed as a
 * JSON object, and any other key through the generic get.
 */
package com.lanrerix.student.jpush.receive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.lanrerix.common.core.util.LogUtils as AppLogger
import org.json.JSONException
import org.json.JSONObject

class JPushCustomReceive : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // When the intent carries no extras, the safe call yields null and string concatenation
        // logs it as "extras = null".
        AppLogger.log( "action = " + intent.action + " extras = " + intent.extras?.let { printBundle(it) })
    }

    private fun printBundle(bundle: Bundle): String {
        StringBuilder().apply {
            for (key in bundle.keySet()) {
                when (key) {
                    "cn.jpush.android.NOTIFICATION_ID" -> append("key:$key, value:${bundle.getInt(key)}".trimIndent())
                    "cn.jpush.android.CONNECTION_CHANGE" -> append("key:$key, value:${bundle.getBoolean(key)}".trimIndent())
                    "cn.jpush.android.EXTRA" -> {
                        // An empty or absent EXTRA string is only logged and adds nothing to the
                        // dump.
                        if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                            AppLogger.log("This message has no Extra data")
                        } else {
                            try {
                                val extJson = JSONObject(bundle.getString("cn.jpush.android.EXTRA")!!)
                                // Each JSON field is appended as "[field - value]" under the EXTRA
                                // key. optString turns a missing or null field into a string
                                // instead of throwing.
                                for (extraKey in extJson.keys()) {
                                    append(" key:" + key + ", value: [" +
                                            extraKey + " - " + extJson.optString(extraKey) + "]")
                                }

                            } catch (e: JSONException) {
                                AppLogger.log( "Get message extra JSON error!")
                            }

                        }
                    }
                    else -> append("key:$key, value:${bundle.get(key)}".trimIndent())
                }
            }
            return toString()
        }
    }
}
