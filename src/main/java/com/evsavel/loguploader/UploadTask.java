/*
 * TimerTask that runs one check-then-upload cycle for LogUploadService on the timer thread. While
 * it runs, the service's uploading flag is held true, and the finally block resets it even when an
 * exception escapes.
 */
package com.evsavel.loguploader;

import android.os.Build;

import com.google.gson.GsonBuilder;
import com.evsavel.logdumper.LogUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.TimerTask;

class UploadTask extends TimerTask {
    UploadTask(LogUploadService service) {
        this.service = service;
    }

    final LogUploadService service;

    @Override
    public void run() {
        service.uploading = true;
        try {
        // The cycle runs only when the build fingerprint contains generic_ or LogUtils reports a
        // Wi-Fi or mobile connection.
        if (Build.FINGERPRINT.contains("generic_")
                || LogUtils.isWifiConnected(service)
                || LogUtils.isMobileConnected(service)) {
            // Retrofit is rebuilt on each run from the service's current baseUrl. Retrofit rejects
            // a base URL that does not end in a slash.
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(service.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create()))
                    .build();
            final LogUploadApi api = retrofit.create(LogUploadApi.class);

            // The upload follows only when the server asked for logs and returned a range.
            final LogUploadApi.UploadResult checkResult = service.checkUploadNeeded(api);
            if (checkResult != null) {
                service.uploadLog(api, checkResult);
            }
        }
        } finally {
            service.uploading = false;
        }
    }
}
