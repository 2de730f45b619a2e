/*
 * Turns the request's listener callbacks into HttpRequestTask state changes and outcome delivery.
 * onStart runs the connect hook and the cache options, then creates the response buffer, and
 * onData appends to it. onFinish decodes the buffer as UTF-8, parses it, and delivers success or
 * failure. onStateChanged maps the engine error into the task's errorCode and delivers failure.
 * When a finished response fails to decode or parse, its URL's entry is also removed from the
 * shared ResponseCache.
 */
package app.http2;

import app.network2.HttpRequest;
import app.store.AppUtils;
import app.store.StoreLog;
import http.cache.ResponseCache;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Forwards the {@link HttpRequest.RequestListener} callbacks of a request to its {@link HttpRequestTask}.
 */
class HttpTaskCallback implements HttpRequest.RequestListener {

    final HttpRequestTask task;

    HttpTaskCallback(final HttpRequestTask task) {
        this.task = task;
    }

    @Override
    public void onStart(int code) {
        this.task.onConnected();

        // load cached response
        if (this.task.preloadCache) {
            // The preload runs before the pushCache cancel below, so a cached response can still
            // be delivered while the task is not yet canceled.
            String md5 = AppUtils.hashString(task.getUrl());
            this.task.loadCache(code, md5);
        }

        // push cache: cancel the request
        if (this.task.pushCache) {
            // servedFromCache is set before cancel, so NotifyCacheSuccess can tell this cancel
            // apart from others and still deliver a preloaded result.
            this.task.servedFromCache = true;
            this.task.cancel();
        }

        // init buffer
        this.task.responseBuffer = new ByteArrayOutputStream();
        // The buffer is created after the cache steps and replaces any earlier one. Data arriving
        // before this point is not kept, because onData skips a null stream.
        this.task.responseStream = new DataOutputStream(this.task.responseBuffer);
    }

    @Override
    public void onStateChanged(int code, HttpTypes.ErrorType error) {
        int result;
        
        // Error mapping stored in task.errorCode: a malformed URL gives 1, an unknown error gives
        // 0, and every other ErrorType gives 3.
        if (error == HttpTypes.ErrorType.ERROR_MALFORMEDURL) {
            result = 1;
        } else if (error == HttpTypes.ErrorType.ERROR_UNKNOWN) {
            result = 0;
        } else {
            result = 3;
        }

        this.task.errorCode = result;
        this.task.onProgress(result, this.task.getRetryCount());

        // load cached response
        if (this.task.cacheOnError) {
            // With cacheOnError set, a CacheListener receives the saved response before the
            // failure callback below.
            String md5 = AppUtils.hashString(task.getUrl());
            this.task.loadCache(code, md5);
        }

        this.task.deliverFailure(code, result);
    }
    
    @Override
    public void onFinish(int code) {
        // -1 marks a finished transfer before parsing. It becomes 4 when parseResponse returns
        // false, or 2 when decoding or parsing throws.
        this.task.errorCode = -1;
        this.task.onProgress(this.task.errorCode, this.task.getRetryCount());
        
        try {
            // If onStart never created the buffer, this line throws, and the catch below reports
            // it as errorCode 2.
            String resp = new String(this.task.responseBuffer.toByteArray(), "UTF-8");
            if (this.task.parseResponse(resp, false)) {
                this.task.deliverSuccess(code);
                
                // save response to cache
                if (this.task.cacheResponse) {
                    // Saved only after a successful parse and delivery, so a response that fails
                    // to parse is never written to the private cache.
                    this.task.saveCache(resp);
                }
            } else {
                this.task.errorCode = 4;
                this.task.deliverFailure(code, this.task.errorCode);
                clearCache();
            }
        } catch (Exception e ) {
            this.task.errorCode = 2;
            this.task.deliverFailure(code, this.task.errorCode);
            
            e.printStackTrace();
            
            clearCache();
        } finally {
            // Streams are closed on every path, after delivery.
            this.task.closeStreams();
        }
    }
    
    public void clearCache() {
        
        String url = task.getUrl();
        StoreLog.debugWithTag("HttpRequestTask", "clearRespCache : " + url);
        // getInstance may return null, which is checked before the URL's entry is removed.
        ResponseCache cache = ResponseCache.getInstance();
        if (null != cache) {
            cache.removeCache(url);
        }
    }
    
    @Override
    public void onData(byte[] bytes, int len) {
        try {
            // Only the first len bytes are copied. A write error is printed and those bytes are
            // lost.
            if (this.task.responseStream != null) {
                this.task.responseStream.write(bytes, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
