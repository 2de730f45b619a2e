/*
 * Collects timing and result figures for one request and writes them as a single debug log line. A
 * request first calls logRequestStart, which decides whether this request is recorded and resets
 * the figures. logDns, logConnected and logResponse then stamp milestones. logError or logFinished
 * read the final values from the request and call printStat, which turns the timestamps into
 * per-phase costs. Every call does nothing for a request whose logging was not enabled at start.
 */
package app.http2;

import android.text.TextUtils;
import android.util.Log;

import app.network2.HttpRequest;
import app.store.AppConfig;
import app.store.AppUtils;

import java.util.Random;

public class HttpTaskLogger {

    static final String TAG = "HttpTaskLogger";

    /**
     * Error messages longer than this many characters are cut to their first 60.
     */
    static final int MAX_MSG_LENGTH = 60;

    static final boolean ENABLED = true;

    /**
     * Status values for logDns. The negative ones are stored in dnsTime in place of a timestamp,
     * and printStat reports them unchanged.
     */
    public static final int DNS_OK = 0;
    public static final int DNS_SKIPPED = -1;
    public static final int DNS_ERROR = -2;
    public static final int DNS_INVALID = -3;

    private HttpRequest task;
    
    /**
     * Decided once per request in logRequestStart. It is volatile so that later log calls,
     * possibly on other threads, see that decision.
     */
    private volatile boolean enabled;
    
    private long startTime;
    /**
     * Timestamps in milliseconds. -1, or a negative DNS status, means the step was not reached.
     */
    private long dnsTime = DNS_INVALID, connectTime, responseTime, finishTime;

    private long dataSize;

    private int httpCode;
    private int errorCode;
    private String errorMsg = "";
    private String serverIp = "";
    private String networkType;
    
    private boolean cacheEnabled;
    private boolean cacheHit;

    public HttpTaskLogger(HttpRequest task) {
		super();
		this.task = task;
	}

    /**
     * Restores the not-reached markers, so values from an earlier request on this logger do not
     * leak into the next one.
     */
    private void reset() {
        this.startTime = 0;
        this.dnsTime = DNS_INVALID;
        this.connectTime = -1;
        this.responseTime = -1;
        this.finishTime = -1;
        this.dataSize = -1;
        this.errorCode = 0;
        this.httpCode = -1;
        this.errorMsg = "";
        this.serverIp = "";
    }
    
    /**
     * make one request to be a log sample
     * @return
     */
    public boolean shouldSample() {
    	// nextInt(8) yields 0 to 7 and only 1 matches, so about one request in eight is sampled.
    	final int ratio = 7;
    	return new Random().nextInt(ratio+1) == 1;
    }

    private boolean isLoggingEnabled() {
        return false;
    }
    
    public void logRequestStart(String url) {
        // networkType holds the URL here; printStat later strips it down to the action path.
        this.networkType = url;

        this.enabled = isLoggingEnabled();
        if (this.enabled) {
            this.reset();

            this.startTime = System.currentTimeMillis();
            Log.d(TAG, "logRequestStart " + this.task);
        }
    }

    public void logDns(int status) {
        if (this.enabled) {
            switch (status) {
                case DNS_OK:
                    this.dnsTime = System.currentTimeMillis();
                    break;
                case DNS_SKIPPED:
                case DNS_ERROR:
                case DNS_INVALID:
                    this.dnsTime = status;
                    break;
                // Any unrecognized status is recorded as DNS_INVALID.
                default:
                    this.dnsTime = DNS_INVALID;
                    // illegal state
            }
            Log.d(TAG, "logDns " + this.task);
        }
    }
    
    public void logConnected() {
        if (this.enabled) {
            this.connectTime = System.currentTimeMillis();
            Log.d(TAG, "logConnected " + this.task);
        }
    }

    public void logResponse() {
        if (this.enabled) {
            this.responseTime = System.currentTimeMillis();
            Log.d(TAG, "logResponse " + this.task);
        }
    }

    /**
     * @param error
     */
    public void logError(Throwable error) {
        if (this.enabled) {
            this.finishTime = System.currentTimeMillis();
            
            this.errorCode = 0;
            if (this.task instanceof HttpRequestTask) {
                this.errorCode = ((HttpRequestTask) this.task).getErrorCode();
            }
            
            this.httpCode = this.task.getRetryCount();

            this.dataSize = this.task.getBytesRead();
            this.serverIp = this.task.getReferer();
            
            // A null error or an empty message is logged as "x". A 75-character message keeps only
            // its first 60 characters.
            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                String msg = error.getMessage();
                this.errorMsg = msg.length() > MAX_MSG_LENGTH ? msg.substring(0, MAX_MSG_LENGTH) : msg;
            } else {
                this.errorMsg = "x";
            }
            
            this.cacheEnabled = this.task.hasContentLength();
            this.cacheHit = this.task.isKeepAlive();
            
            Log.d(TAG, "logError " + this.task);
            
            this.printStat();
        }
    }

    public void logFinished() {
        if (this.enabled) {
            this.finishTime = System.currentTimeMillis();

            this.errorCode = 0;
            if (this.task instanceof HttpRequestTask) {
                this.errorCode = ((HttpRequestTask) this.task).getErrorCode();
            }
            this.httpCode = this.task.getRetryCount();

            this.dataSize = this.task.getBytesRead();
            this.serverIp = this.task.getReferer();
            
            this.cacheEnabled = this.task.hasContentLength();
            this.cacheHit = this.task.isKeepAlive();
            
            Log.d(TAG, "logFinished " + this.task);

            this.printStat();
        }
    }

    /**
     * Removes the configured server or API prefix and any query string, so prefix +
     * "/user/info?id=3" becomes "/user/info". A URL with neither prefix is returned whole, query
     * included. replace removes every occurrence of the prefix, not only the leading one.
     */
    private static String stripHostPrefix(String url) {
        if (url.startsWith(AppConfig.defaultServerUrl)) {
            url = url.replace(AppConfig.defaultServerUrl, "");
            return url.indexOf("?") >= 0 ? url.substring(0, url.indexOf("?")) : url;
        } else if (url.startsWith(AppConfig.defaultApiUrl)) {
            url = url.replace(AppConfig.defaultApiUrl, "");
            return url.indexOf("?") >= 0 ? url.substring(0, url.indexOf("?")) : url;
        }
        return url;
    }

    private void printStat() {
        String network = AppUtils.getNetworkType(this.task.getContext());
        String action = stripHostPrefix(this.networkType);

        // Each cost is measured from the latest earlier milestone that has a timestamp, and a step
        // that was not reached keeps its marker. Example: start 1000, dns 1020, connect 1070,
        // response 1150 and finish 1200 give dnsCost 20, connectCost 50, responseCost 80 and
        // totalCost 200. With DNS skipped (-1), dnsCost is -1 and connectCost is 70.
        final long dnsCost = this.dnsTime > 0 ? this.dnsTime - this.startTime : this.dnsTime;
        final long connectCost = this.connectTime > 0 ? this.connectTime
                - (this.dnsTime > 0 ? this.dnsTime : this.startTime) : this.connectTime;
        final long responseCost = this.responseTime > 0 ? this.responseTime
                - (this.connectTime > 0 ? this.connectTime
                        : (this.dnsTime > 0 ? this.dnsTime : this.startTime)) : this.responseTime;
        final long totalCost = this.finishTime - this.startTime;

        final String status = HttpTaskManager.getInstance().getEngineStatus();
        Log.d(TAG, "stat " + status + " httpCode:" + httpCode + " errorCode:" + errorCode
                + " dnsCost:" + dnsCost + " connectCost:" + connectCost + " responseCost:"
                + responseCost + " totalCost:" + totalCost + " action:" + action + " dataSize:"
                + this.dataSize + " network:" + network + " svrIp:" + this.serverIp + " errorMsg:"
                + this.errorMsg + " cacheEnabled:" + this.cacheEnabled + " hitCache:" + this.cacheHit);

        // The same figures are also assembled as a pipe-separated record in a fixed field order,
        // with the two cache flags written as 1 or 0.
        String statFormat = action + "|" + this.errorCode + "|" + this.httpCode + "|"
            + totalCost + "|" + network + "|" + status + "|" + dnsCost + "|"
            + connectCost + "|" + responseCost + "|" + this.dataSize + "|"
            + this.serverIp + "|" + this.errorMsg + "|"
            + (this.cacheEnabled ? 1 : 0) + "|" + (this.cacheHit ? 1 : 0);
    }

}
