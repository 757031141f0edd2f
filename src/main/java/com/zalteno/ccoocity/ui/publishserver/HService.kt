/*
 * Declares two multipart POST calls whose target URL is passed on each call, each giving back the
 * raw response body as an RxJava Observable.
 */
package com.zalteno.ccoocity.ui.publishserver

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface HService {
    @Multipart
    @POST
    fun uploadFilesMultipartBodyParts(
        @Url url: String,
        @Part parts: List<MultipartBody.Part>
    ): Observable<ResponseBody>

    @Multipart
    @POST
    fun updateFile(
        @Url url: String,
                   @Part data: MultipartBody.Part
    ): Observable<ResponseBody>
}
