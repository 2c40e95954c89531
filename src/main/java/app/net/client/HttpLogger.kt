/*
 * Forwards each line from OkHttp's logging interceptor to the app logger.
 */
package app.net.client

import com.lanrerix.common.core.util.LogUtils as AppLogger

import okhttp3.logging.HttpLoggingInterceptor

object HttpLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        AppLogger.log(message)
    }
}
