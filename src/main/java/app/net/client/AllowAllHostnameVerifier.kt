/*
 * Implements HostnameVerifier by returning true for every hostname and session it is given.
 */
package app.net.client

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

class AllowAllHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, sslSession: SSLSession?): Boolean {
        return true
    }
}
