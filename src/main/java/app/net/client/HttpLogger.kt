package app.net.client

import app.net.util.AppLogger

import okhttp3.logging.HttpLoggingInterceptor

object HttpLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        AppLogger.log(message)
    }
}
