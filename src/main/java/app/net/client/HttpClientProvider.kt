/*
 * Builds the OkHttp clients used by the app's Retrofit instances. The default client and the
 * certificate client are each created on the first call to their provider and then reused, while
 * the progress client is rebuilt on every call. All three share httpCache and read the timeout
 * fields at build time. For the certificate client, the stream is parsed into a key store. That
 * store is turned into an X509 trust manager and wrapped in FallbackTrustManager, which falls back
 * to the platform trust store. The result is installed through a TLS SSLContext.
 */
package app.net.client

import com.lanrerix.common.BaseApp

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier
import okhttp3.logging.HttpLoggingInterceptor

import app.net.client.interceptor.CacheControlInterceptor
import app.net.client.interceptor.HeaderInterceptor
import app.net.client.interceptor.ProgressInterceptor
import app.net.client.interceptor.ProgressListener
import app.net.client.interceptor.ServerHostInterceptor

object HttpClientProvider {

    /**
     * Appended to each certificate index in loadTrustManagers to form the key store alias string.
     */
    private const val EMPTY = ""

    /**
     * Set on the first provideDefaultClient call and returned unchanged afterwards.
     */
    private var defaultClient: OkHttpClient? = null
    /**
     * Set on the first provideCertClient call. Later calls return it and ignore their certificates
     * argument.
     */
    private var certClient: OkHttpClient? = null

    /**
     * The timeouts are read only when a client is built. Changing them later does not affect the
     * cached clients, but it does affect later provideProgressClient calls.
     */
    var connectTimeoutSeconds: Long = 30
    var readTimeoutSeconds: Long = 20
    var writeTimeoutSeconds: Long = 20

    /**
     * Shared 50 MiB disk cache (50 * 1024 * 1024 = 52,428,800 bytes) in "http_cache" under the app
     * cache dir. It is created when the object is first accessed, so BaseApp.instance() must
     * already be usable then.
     */
    var httpCache = Cache(File(BaseApp.instance().cacheDir, "http_cache"), 50L * 1024 * 1024)

    private fun buildSocketFactory(certificates: InputStream?): SSLSocketFactory? {
        return try {
            socketFactoryOf(buildTrustManager(certificates))
        } catch (e: Exception) {
            null
        }

    }

    /**
     * Uses no key managers (null), so no client certificate is sent, and the one given trust
     * manager. Any failure yields null, which makes the !! in provideCertClient throw.
     */
    private fun socketFactoryOf(trustManager: X509TrustManager): SSLSocketFactory? {
        return try {
            val sc = SSLContext.getInstance("TLS")
            sc.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            sc.socketFactory
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The single stream becomes a one-element vararg. If loading fails or yields no X509 manager,
     * the platform default is returned. Otherwise, chains are checked against the given
     * certificates first and the platform store second.
     */
    private fun buildTrustManager(certificates: InputStream?): X509TrustManager {
        val localTrustManager = loadTrustManagers(certificates)?.let { x509TrustManagerOf(it) }
        return if (localTrustManager == null) defaultTrustManager() else FallbackTrustManager(localTrustManager)
    }

    /**
     * A null KeyStore selects the platform store. The !! assumes the factory supplies at least one
     * X509TrustManager.
     */
    private fun defaultTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return x509TrustManagerOf(factory.trustManagers)!!
    }

    /**
     * Returns the first X509TrustManager in array order, or null when there is none, including for
     * an empty array.
     */
    private fun x509TrustManagerOf(trustManagers: Array<TrustManager>): X509TrustManager? {
        for (trustManager in trustManagers) {
            if (trustManager is X509TrustManager) {
                return trustManager
            }
        }
        return null
    }

    /**
     * BODY level logs request and response lines, headers and full bodies through HttpLogger.
     */
    private fun buildLogInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor(HttpLogger).apply { level = HttpLoggingInterceptor.Level.BODY }
    }

    /**
     * Each stream is parsed as one X.509 certificate and stored under its index as alias, so two
     * streams give aliases "0" and "1". Any exception is printed and yields null, which makes
     * buildTrustManager fall back to the platform default.
     */
    private fun loadTrustManagers(vararg certificates: InputStream?): Array<TrustManager>? {
        if (certificates == null || certificates.isEmpty()) {
            return null
        }
        try {
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null initialises an empty key store, which is required before entries
            // can be added.
            keyStore.load(null)
            for ((index, item) in certificates.withIndex()) {
                keyStore.setCertificateEntry(index.toString() + EMPTY, certificateFactory.generateCertificate(item))
                if (item != null) {
                    // Each stream is closed only after its certificate was parsed, and an
                    // IOException on close is ignored.
                    try {
                        item.close()
                    } catch (e: IOException) {
                    }
                }
            }

            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // The resulting trust managers accept only chains that lead to the certificates placed
            // in this key store.
            trustManagerFactory.init(keyStore)
            return trustManagerFactory.trustManagers
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    class TrustAllManager : X509TrustManager {
        override fun checkClientTrusted(certificates: Array<X509Certificate>?, authType: String?) {
        }

        override fun checkServerTrusted(certificates: Array<X509Certificate>?, authType: String?) {
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }

    /**
     * Validates server chains against the supplied certificates and then the platform store. The
     * constructor can throw NoSuchAlgorithmException from TrustManagerFactory.getInstance.
     */
    class FallbackTrustManager @Throws(NoSuchAlgorithmException::class) constructor(localTrustManager: X509TrustManager) : X509TrustManager {
        var primaryTrustManager: X509TrustManager
        var fallbackTrustManager: X509TrustManager

        init {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // a null KeyStore selects the platform's default trust store
            factory.init(null as KeyStore?)
            val trustManagers = factory.trustManagers
            primaryTrustManager = localTrustManager
            // Assumes the first platform trust manager is an X509TrustManager. The cast throws
            // otherwise.
            fallbackTrustManager = trustManagers[0] as X509TrustManager
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) {
            try {
                primaryTrustManager.checkServerTrusted(chain, authType)
            } catch (e: Exception) {
                fallbackTrustManager.checkServerTrusted(chain, authType)
            }
        }

        override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) {
        }
    }

    /**
     * Application interceptors run in the order added: ServerHostInterceptor, HeaderInterceptor,
     * CacheControlInterceptor, then logging. The logger therefore sees the request after the
     * earlier ones have changed it.
     */
    fun provideDefaultClient(): OkHttpClient {
        if (defaultClient == null) {
            defaultClient = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(ServerHostInterceptor())
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(CacheControlInterceptor())
                .addInterceptor(buildLogInterceptor())
                .cache(httpCache)
                .build()
        }
        return defaultClient!!
    }

    /**
     * The certificates are consumed only when certClient is first built. This client omits
     * HeaderInterceptor and CacheControlInterceptor and checks hostnames with OkHostnameVerifier.
     */
    fun provideCertClient(certificates: InputStream): OkHttpClient {
        if (certClient == null) {
            val trustManager = buildTrustManager(certificates)
            certClient = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(ServerHostInterceptor())
                .addInterceptor(buildLogInterceptor())
                .sslSocketFactory(socketFactoryOf(trustManager)!!, trustManager)
                .hostnameVerifier(OkHostnameVerifier)
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .cache(httpCache)
                .build()
        }
        return certClient!!
    }

    /**
     * A new client is built on each call and is not cached. ProgressInterceptor is a network
     * interceptor, so OkHttp does not run it for responses served from httpCache.
     */
    fun provideProgressClient(progressListener: ProgressListener): OkHttpClient {
        return OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .addInterceptor(ServerHostInterceptor())
            .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            .addNetworkInterceptor(ProgressInterceptor(progressListener))
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(CacheControlInterceptor())
            .addInterceptor(buildLogInterceptor())
            .cache(httpCache)
            .build()
    }
}
