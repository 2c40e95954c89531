package app.net.client.interceptor

import app.course.SessionCache
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the session token with every request once the user has one.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = SessionCache.token
        val request = if (token.isEmpty()) chain.request()
        else chain.request().newBuilder().header("token", token).build()
        return chain.proceed(request)
    }
}
