/*
 * Retrofit description of the two log endpoints. A GET asks whether logs are wanted for a user. A
 * multipart POST sends the log file with the user id and the time range. Both answer with an
 * UploadResult.
 */
package com.evsavel.loguploader;

import com.google.gson.annotations.SerializedName;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import java.util.Date;

public interface LogUploadApi {
    @GET("upload/ask")
    Call<UploadResult> askUpload(@Query("user_id") String userId);

    /**
     * The file part's name embeds a quote and a filename, so the multipart header names the part
     * file with filename logs.log.
     */
    @Multipart
    @POST("upload/log")
    Call<UploadResult> upload(@Part("user_id") RequestBody userId,
                             @Part("start") RequestBody start,
                             @Part("end") RequestBody end,
                             @Part("file\"; filename=\"logs.log") RequestBody logs);

    /**
     * Callers treat status 0 as the go-ahead; start and end are parsed by the Gson date format of
     * the caller's converter.
     */
    class UploadResult {
        @SerializedName("status")
        int status;

        @SerializedName("start")
        Date start;

        @SerializedName("end")
        Date end;
    }
}
