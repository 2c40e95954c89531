/*
 * Streams a file from a URL given on each call, without buffering the body in memory.
 */
package app.network.api

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileDownloadApi {

    @Streaming
    @GET("")
    fun downloadFile(@Url url: String): Observable<ResponseBody>
}
