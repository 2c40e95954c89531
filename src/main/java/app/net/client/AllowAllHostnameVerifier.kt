package app.net.client

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

class AllowAllHostnameVerifier : HostnameVerifier {
    override fun verify(s: String?, sslSession: SSLSession?): Boolean {
        return true
    }
}
