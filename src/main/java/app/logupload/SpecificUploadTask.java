/*
 * Uploads the active writers' log files stamped between the stored specific start and end as zip
 * archives, then drops the request settings. run finds the files with LogFileFinder and hands each
 * one to uploadZip, which builds request parameters from the stored key, zips the file and posts
 * each archive. The outcome of each upload is only logged. Once the loop ends, clear() removes the
 * settings and the upload state whatever the results, so a later run does not retry failed files
 * unless the settings are stored again. A missing log root or a lost connection returns before
 * clear().
 */
package app.logupload;

import android.content.Context;

import com.baidu.hi.plugin.logcenter.LogHelper;
import com.baidu.hi.plugin.logcenter.LogPreference;
import com.baidu.hi.plugin.logcenter.LogPreference.PreferenceKey;

import app.http.FileUtil;
import app.http.HttpHelper;
import stats.SystemUtils;
import app.http.ZipUtil;
import app.log.FileLogWriter;
import app.log.LogManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Specific log file uploading
 */
public class SpecificUploadTask extends UploadTask implements Runnable {

    private LogPreference logCenter;

    private LogManager logStore;

    private static final String ARCHIVE_EXTENSION = "zip";

    public SpecificUploadTask(Context context, LogPreference logCenter, LogManager logStore) {
        super(context);
        this.logCenter = logCenter;
        this.logStore = logStore;
    }

    @Override
    public void run() {
        try {
            if (getContext() != null && SystemUtils.isNetworkConnected(getContext()) && logStore != null && logCenter != null) {
                List<FileLogWriter> activeWriters = logStore.getActiveWriters();
                if (activeWriters != null && activeWriters.size() > 0) {
                    // The stamps are read directly as ints. The stored key is a JSON object string
                    // that becomes the request parameters; it and the URL must both be non-empty,
                    // or the run goes straight to clear().
                    int preStamp = logCenter.getInt(PreferenceKey.FILELOG_SPECIFIC_UPLOAD_START);
                    int postStamp = logCenter.getInt(PreferenceKey.FILELOG_SPECIFIC_UPLOAD_END);
                    String uploadURL = logCenter.getString(PreferenceKey.FILELOG_SPECIFIC_UPLOAD_URL);
                    String comment = logCenter.getString(PreferenceKey.FILELOG_SPECIFIC_UPLOAD_KEY);

                    if (uploadURL != null && uploadURL.length() > 0 && comment != null && comment.length() > 0) {
                        File logRoot = FileUtil.getLogRoot();
                        if (logRoot == null) {
                            LogHelper.warn("Specific Upload: SD card is unmounted.");
                            return;
                        } else {
                            for (FileLogWriter w : activeWriters) {
                                List<File> uploadFiles = LogFileFinder.findLogs(logRoot + w.getDirectory(), w.getSuffix(), preStamp, postStamp);
                                if (uploadFiles != null) {
                                    for (File file : uploadFiles) {
                                        if (SystemUtils.isNetworkConnected(getContext())) {
                                            LogHelper.info("Specific Upload: result " + uploadZip(uploadURL, file, comment));
                                        } else {
                                            LogHelper.warn("Specific Upload: Network is not ready.");
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                clear();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Zips the file and posts each archive, deleting it afterwards. Returns
     * false if the file is missing, the request params are invalid or zipping
     * fails; true otherwise.
     */
    private boolean uploadZip(String postUrl, File file, String requestParam) {
        if (file == null || !file.exists()) {
            return false;
        }

        // An empty file counts as uploaded and sends nothing. This check runs before the key is
        // parsed, so an invalid key is not reported for empty files.
        if (file.length() <= 0) {
            return true;
        }

        String paramStr = "";
        try {
            JSONObject params = new JSONObject(requestParam);
            params.put("logname", file.getName());
            params.put("file_ext", ARCHIVE_EXTENSION);
            // The parameter string is the key's JSON with logname and file_ext added, followed by
            // a trailing &. For the key {"id":"7"} and the file 1234567890.log, it holds id,
            // logname 1234567890.log and file_ext zip, then &.
            paramStr = params.toString() + "&";
            LogHelper.info("Request Params: " + paramStr);
        } catch (JSONException e) {
            LogHelper.warn("Request Params error", e);
            return false;
        }

        List<File> zipFiles = null;
        try {
            // The result is a list, so one log file can yield more than one archive; each is
            // posted in turn below.
            zipFiles = ZipUtil.zipFile(file);
        } catch (IOException e) {
            LogHelper.warn("Zip failed Exception.", e);
            return false;
        }

        // Each archive is deleted after its upload attempt, whatever the response.
        if (zipFiles != null && !zipFiles.isEmpty()) {
            for (File zipFile : zipFiles) {
                if (zipFile.exists() && zipFile.length() > 0) {
                    LogHelper.info("Zip file " + zipFile.getAbsolutePath() + " success, then continue try to upload it ..." + zipFile.length());
                    // The response is only logged. The method's result depends on zipping, not on
                    // what the server answers.
                    String[] responsals = HttpHelper.httpPostFile(postUrl, zipFile, 30000, paramStr);
                    String respCode = responsals[0];
                    String respContent = responsals[1];
                    LogHelper.info("Post Response Code: " + (respCode != null ? respCode : ""));
                    LogHelper.info("Post Response Content: " + (respContent != null ? respContent : ""));
                    if (FileUtil.deleteFile(zipFile)) {
                        LogHelper.info("Delete zip file.");
                    } else {
                        LogHelper.warn("Delete zip file failed.");
                    }
                } else {
                    if (FileUtil.deleteFile(zipFile)) {
                        LogHelper.info("Can not find zip file for uploading and so delete it.");
                    } else {
                        LogHelper.warn("Can not find zip file for uploading and then delete it failed.");
                    }
                }
            }
        } else {
            // After zipping, a null or empty archive list is the only case that returns false.
            return false;
        }

        // The source log file stays on disk; only the archives are deleted.
        return true;
    }

    @Override
    void clear() {
        LogHelper.info("Specific Upload clear.");
        if (logCenter != null) {
            logCenter.remove(PreferenceKey.FILELOG_SPECIFIC_UPLOAD_START);
            logCenter.remove(PreferenceKey.FILELOG_SPECIFIC_UPLOAD_END);
            logCenter.remove(PreferenceKey.FILELOG_SPECIFIC_UPLOAD_URL);
            logCenter.remove(PreferenceKey.FILELOG_SPECIFIC_UPLOAD_KEY);
        }
        if (logStore != null) {
            logStore.clearUploadState();
        }
    }
}
