package com.evsavel.loguploader;

import com.google.gson.annotations.SerializedName;

import hn.au_2;

import hy.b_2;

import ia.f_2;
import ia.l_2;
import ia.o_2;
import ia.q_2;
import ia.t_2;

import java.util.Date;

/**
 * Paths are relative to the base URL the service was started with.
 */
public interface LogUploadApi {
    @f_2(a = "upload/ask")
    b_2<UploadResult> askUpload(@t_2(a = "user_id") String userId);

    @l_2
    @o_2(a = "upload/log")
    b_2<UploadResult> upload(@q_2(a = "user_id") au_2 userId,
                             @q_2(a = "start") au_2 start,
                             @q_2(a = "end") au_2 end,
                             @q_2(a = "file\"; filename=\"logs.log") au_2 logs);

    /**
     * Status 0 means logs are wanted or accepted; dates use the pattern set in UploadTask.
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
