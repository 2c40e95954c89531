/*
 * Called per read with bytes so far, total length and a completion flag.
 */
package app.net.client.interceptor

interface ProgressListener {
    fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
