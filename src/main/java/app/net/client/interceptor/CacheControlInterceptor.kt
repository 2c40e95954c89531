/*
 * Checks connectivity before each request; when offline, the request is rewritten to FORCE_CACHE,
 * otherwise it passes through unchanged.
 */
package app.net.client.interceptor

import app.net.client.RetrofitProvider
import com.lanrerix.common.BaseApp
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Without a network the answer comes from the HTTP cache.
 */
class CacheControlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!RetrofitProvider.isNetworkAvailable(BaseApp.getContext())) {
            // OkHttp then answers from the cache only, with a 504 response if nothing is cached.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        return chain.proceed(request)
    }
}
