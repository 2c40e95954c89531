/*
 * Holds a primary and a backup server URL, and both accessors return the primary.
 */
package app.network.api

object ServerUrls {

    const val baseUrl = "http://203.0.113.1:8111/"
    const val backupUrl = "http://203.0.113.2:9195/"

    @JvmStatic
    fun getBaseUrl() = baseUrl

    fun defaultConfig() = baseUrl
}
