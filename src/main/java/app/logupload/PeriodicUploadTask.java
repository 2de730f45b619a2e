/*
 * Uploads log files line by line for the window running from the stored periodic start stamp up to
 * the current hour stamp, then moves the start stamp forward. run gathers files with LogFileFinder
 * for each enabled writer, posts every line through postAndCheckStatus, and deletes a file only
 * when all its lines were accepted. A server rejection, a lost network or a missing log root
 * returns before clear(), which leaves the start stamp in place so the next run searches the same
 * window again. Reaching clear() advances the window and resets the alarm counter and the upload
 * state.
 */
package app.logupload;

import android.content.Context;

import com.baidu.hi.plugin.logcenter.LogHelper;
import com.baidu.hi.plugin.logcenter.LogPreference;
import com.baidu.hi.plugin.logcenter.LogPreference.PreferenceKey;

import app.http.DateStamps;
import app.http.FileUtil;
import app.http.HttpHelper;
import stats.SystemUtils;
import app.log.FileLogWriter;
import app.log.LogManager;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Submit log to some periodic uploading server.
 */
public class PeriodicUploadTask extends UploadTask implements Runnable {

    private LogPreference logCenter;

    private LogManager logStore;

    public PeriodicUploadTask(Context context, LogPreference logCenter, LogManager logStore) {
        super(context);
        this.logCenter = logCenter;
        this.logStore = logStore;
    }

    @Override
    public void run() {
        try {
            if (getContext() != null && SystemUtils.isNetworkConnected(getContext()) && logStore != null && logCenter != null) {
                List<FileLogWriter> activeWriters = logStore.getEnabledWriters();
                if (activeWriters != null && activeWriters.size() > 0) {
                    String preStartStamp = logCenter.getString(PreferenceKey.FILELOG_PERIODIC_UPLOAD_START);
                    String preEndStamp = DateStamps.getHourStamp();
                    // The stamps stay 0 when parsing fails. findLogs then returns null for every
                    // writer, no file is sent, and the run still ends in clear().
                    int startStamp = 0;
                    int endStamp = 0;
                    try {
                        startStamp = Integer.parseInt(preStartStamp);
                        endStamp = Integer.parseInt(preEndStamp);
                    } catch (NumberFormatException e) {
                        LogHelper.warn("Periodic Upload Failed since of NumberFormatException ", e);
                    } catch (Exception e) {
                        LogHelper.warn("Periodic Upload Failed since of Exception ", e);
                    }

                    String postUrl = logCenter.getString(PreferenceKey.FILELOG_PERIODIC_UPLOAD_URL);
                    // Without an upload URL nothing is sent, but control still falls through to
                    // clear(), which moves the start stamp past the unsent hours.
                    if (postUrl != null && postUrl.length() > 0) {
                        File logRoot = FileUtil.getLogRoot();
                        if (logRoot == null) {
                            LogHelper.warn("Periodic Upload: SD card is unmounted.");
                            return;
                        } else {
                            for (FileLogWriter w : activeWriters) {
                                List<File> uploadFiles = LogFileFinder.findLogs(logRoot + w.getDirectory(), w.getSuffix(), startStamp, endStamp);
                                if (uploadFiles != null) {
                                    for (File file : uploadFiles) {
                                        LogHelper.info("Periodic Upload: upload " + file);
                                        List<String> linesToPost = FileUtil.readLines(file);
                                        if (SystemUtils.isNetworkConnected(getContext())) {
                                            boolean allSuccess = true;
                                            for (String line : linesToPost) {
                                                // Once a line fails, the && short-circuits and the
                                                // remaining lines of this file are not posted; the
                                                // file is kept and the run stops below.
                                                allSuccess = (allSuccess && postAndCheckStatus(postUrl, line));
                                            }
                                            if (allSuccess) {
                                                LogHelper.info("Periodic Upload: success " + file);
                                                FileUtil.deleteFile(file);
                                            } else {
                                                LogHelper.info("Periodic Upload: server error " + file);
                                                return;
                                            }
                                        } else {
                                            LogHelper.warn("Periodic Upload: Network is not ready.");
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
     * @param url url to post
     * @param content string to post
     * @return true for success, false for error.
     */
    public static boolean postAndCheckStatus(String url, String content) {
        boolean isPostSuccess = true;
        String respCode = "";
        String respContent = "";

        // Index 0 of the result is parsed as JSON and must hold a status field; index 1 is only
        // logged.
        String[] uploadResult = HttpHelper.httpPostString(url, content, null, null, 20000);

        respCode = uploadResult[0];
        respContent = uploadResult[1];
        LogHelper.info(respCode);
        LogHelper.info(respContent);

        if (respCode != null && respCode.length() > 0) {
            try {
                JSONObject json = new JSONObject(respCode);
                if (json.has("status")) {
                    int code = Integer.parseInt(json.getString("status"));
                    // Status 0 and 404 both count as success: {"status":"404"} returns true, while
                    // {"status":"1"} returns false. A reply without status, unparsable JSON or an
                    // empty first element also returns false.
                    if (code != 0 && code != 404) {
                        isPostSuccess = false;
                    }
                } else {
                    isPostSuccess = false;
                }
            } catch (Exception e) {
                LogHelper.warn("Periodic Upload: parsing result error.", e);
                isPostSuccess = false;
            }
        } else {
            isPostSuccess = false;
        }

        return isPostSuccess;
    }

    @Override
    void clear() {
        if (logCenter != null) {
            LogHelper.info("Periodic Upload clear.");
            // Setting the start to the current hour makes the next run's window begin where this
            // one ended, so files stamped earlier are no longer selected by this task.
            logCenter.putString(PreferenceKey.FILELOG_PERIODIC_UPLOAD_START,
                    DateStamps.getHourStamp());
            logCenter.remove(PreferenceKey.FILELOG_PERIODIC_UPLOAD_ALARM_COUNT);
        }

        if (logStore != null) {
            logStore.clearUploadState();
        }
    }
}
