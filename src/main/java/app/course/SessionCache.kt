/*
 * Persists the first-run flag in the student cache preferences, and the token, its refresh time
 * and its permission group in a separate preference file. Each value is exposed as a delegated
 * property, so reading or assigning a property goes through PreferenceDelegates to storage.
 */
package app.course

import app.prefs.PreferenceDelegates
import com.lanrerix.common.BaseApp

object SessionCache {

    /**
     * Reads as true until something stores false.
     */
    private val firstRunCache = PreferenceDelegates.createPreference(
        BaseApp.getContext(),
        CourseConstants.STUDENT_CACHE_NAME,
        "firstRun",
        true
    )

    private val tokenCache = PreferenceDelegates.createPreference(
        BaseApp.getContext(),
        "security",
        "token",
        ""
    )

    private val tokenRefreshTimeCache = PreferenceDelegates.createPreference(
        BaseApp.getContext(),
        "security",
        "refresh_token_time",
        ""
    )


    private val permissionGroupCache = PreferenceDelegates.createPreference(
        BaseApp.getContext(),
        "security",
        "permissionGroup",
        ""
    )

    var firstRun: Boolean by firstRunCache
    var token: String by tokenCache
    var tokenRefreshTime: String by tokenRefreshTimeCache
    var permissionGroup: String by permissionGroupCache
    /**
     * Resets only the three security values to empty strings; firstRun is left unchanged.
     */
    fun clearCache() {
        token = ""
        tokenRefreshTime = ""
        permissionGroup = ""
    }

}
