/*
 * Declares the Retrofit calls. Each takes a full address through @Url, which replaces the base
 * address the service was built with. getData and postData return a parsed JsonObject, while the
 * two uploads return the raw ResponseBody for the caller to read.
 */
package com.zalteno.ccoocity.ui.commutil.net;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The app's calls: each takes the full address.
 */
public interface MHService {

    @GET
    Observable<JsonObject> getData(@Url String url);

    /**
     * Sends the map as form fields; Retrofit rejects a null key or value in it.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> postData(@Url String url, @FieldMap Map<String, String> map);

    @Multipart
    @POST
    Observable<ResponseBody> updateFile(@Url String url, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFileMultiFile(@Url String url, @Part List<MultipartBody.Part> files);
}
