/*
 * Assembles Retrofit instances that use a Moshi converter and an RxJava2 call adapter on top of a
 * client from HttpClientProvider. RetrofitBuilder collects the base URL, certificate settings,
 * extra JSON adapters and an optional progress listener, and build() picks the client. A progress
 * listener takes priority. Without one, the certificate client is used when useCertificates is
 * set, and the shared default client otherwise. A separate helper reports whether a Wi-Fi or
 * mobile network is connected.
 */
package app.net.client

import android.content.Context
import android.net.ConnectivityManager

import com.lanrerix.common.network.auxiliary.NullSafeJsonAdapter

import com.squareup.moshi.Moshi

import app.net.client.interceptor.ProgressListener

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap

object RetrofitProvider {

    private val retrofitCache = HashMap<String, Retrofit>()

    /**
     * Every Moshi built by any builder gets these five adapters, added ahead of the builder's own
     * adapters.
     */
    private val defaultJsonAdapters = listOf<Any>(
        NullSafeJsonAdapter.Int,
        NullSafeJsonAdapter.String,
        NullSafeJsonAdapter.Double,
        NullSafeJsonAdapter.Boolean,
        NullSafeJsonAdapter.Long
    )

    /**
     * Returns false when there is no active network, when it is not connected, or when it is of
     * another type, such as ethernet.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        return (info != null && info.isConnected && (info.type == ConnectivityManager.TYPE_WIFI || info.type == ConnectivityManager.TYPE_MOBILE))
    }

    /**
     * Setters mutate this instance and return it, so calls can be chained before build().
     */
    open class RetrofitBuilder {

        /**
         * Default used when none of the three base URL setters is called.
         */
        private var baseUrl = "http://203.0.113.10:8080/"
        /**
         * Read only when useCertificates is true and no progress listener is set.
         */
        private var certificateStream: InputStream = ByteArrayInputStream("".toByteArray())
        private var useCertificates = false
        private var jsonAdapters = ArrayList<Any>()
        private var progressListener: ProgressListener? = null

        /**
         * Rebuilt on each build() call, so adapters added later apply to later builds.
         */
        private fun buildMoshi(): Moshi {
            val moshiBuilder = Moshi.Builder()
            for (jsonAdapter in defaultJsonAdapters) {
                moshiBuilder.add(jsonAdapter)
            }
            for (jsonAdapter in jsonAdapters) {
                moshiBuilder.add(jsonAdapter)
            }
            return moshiBuilder.build()
        }

        fun build(): Retrofit {
            return if (progressListener != null) {
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(HttpClientProvider.provideProgressClient(progressListener!!))
                    .addConverterFactory(MoshiConverterFactory.create(buildMoshi()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            } else {
                // Once certClient exists, the certificate stream of this builder is never read.
                Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(if (!useCertificates) HttpClientProvider.provideDefaultClient() else HttpClientProvider.provideCertClient(certificateStream))
                    .addConverterFactory(MoshiConverterFactory.create(buildMoshi()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            }
        }

        fun setBaseUrl(baseUrl: String): RetrofitBuilder {
            this.baseUrl = baseUrl
            return this
        }

        /**
         * Alias of setBaseUrl.
         */
        fun baseUrl(baseUrl: String): RetrofitBuilder = setBaseUrl(baseUrl)

        /**
         * Alias of setBaseUrl.
         */
        fun config(baseUrl: String): RetrofitBuilder = setBaseUrl(baseUrl)

        fun setCertificates(certificates: String): RetrofitBuilder {
            // Kotlin's toByteArray encodes the string as UTF-8.
            certificateStream = ByteArrayInputStream(certificates.toByteArray())
            return this
        }

        fun setUseCertificates(useCertificates: Boolean): RetrofitBuilder {
            this.useCertificates = useCertificates
            return this
        }

        fun addJsonAdapter(vararg jsonAdapter: Any): RetrofitBuilder {
            // Adapters accumulate across calls and are never removed.
            for (ja in jsonAdapter) {
                jsonAdapters.add(ja)
            }
            return this
        }

        /**
         * Once a listener is set, build() ignores the certificate settings and creates a fresh
         * client.
         */
        fun setProgressListener(progressListener: ProgressListener): RetrofitBuilder {
            this.progressListener = progressListener
            return this
        }

    }

    /**
     * Adds nothing to RetrofitBuilder and exists so callers can write RetrofitProvider.Builder().
     */
    class Builder : RetrofitBuilder()
}
