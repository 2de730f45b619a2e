/*
 * Runs HTTP requests over HttpURLConnection and reports every stage to the inherited listener. A
 * request enters through onRequestStart (queued on a shared pool) or onRequestEnd (run on the
 * caller's thread). Either way it is wrapped in an ExecuteTask, which waits out the delay and then
 * calls executeRequest. executeRequest first tries the response cache for GETs. Otherwise it
 * connects, sets up a POST, applies headers, uploads the body, reads the status, and for 200/206
 * streams the body to the listener and into the cache. The shared started flag, set by setContext
 * and cleared by stop, is checked between stages so a stop ends work at the next checkpoint.
 */
package app.network2;

import android.content.Context;
import android.util.Log;

import app.config.CommonConfig;
import app.connection.HttpConnector;
import app.http2.HttpTypes.ErrorType;
import app.http2.HttpTypes.HttpMethod;
import app.http2.HttpTypes.StateType;
import app.network2.HttpRequest.RequestState;
import app.store.StoreLog;
import app.util2.ThreadUtil;

import http.cache.ResponseCache;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;

/**
 * Data reaches callers only through the inherited listener, and every callback is skipped when
 * that listener is null.
 */
public class OkHttpStack extends Downloader {
    /**
     * Return codes of executeRequest; ExecuteTask.run discards the value, so outcomes are visible
     * only through listener callbacks.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;

    private static final String TAG = OkHttpStack.class.getSimpleName();
    private static final boolean LOG_ENABLED = true;
    private static final int MAX_CONNECTIONS = 4;

    /**
     * Written under lock but read without it between request stages; volatile makes each of those
     * reads see the latest write. Clearing it does not interrupt a blocking connect or read.
     */
    private volatile boolean started = false;
    private final Object lock = new Object();
    private ExecutorService executor = null;
    /**
     * Chunk size for both cache and network reads; each read call allocates its own buffer of this
     * size.
     */
    private int bufferSize = 16384;

    private HttpConnector connector = null;
    private DnsResolver responseHandler = null;

    public OkHttpStack(){
        executor = ThreadUtil.getQueuedPool();
        connector = new HttpConnector();
        responseHandler = new DnsResolver(this);
    }

    @Override
    public String getSourceName(){
        return "okhttp";
    }
    @Override
    public String getSourceType(){
        return "OkHttp";
    }
    @Override
    public String getSourceLabel(){
        return TAG;
    }
    /**
     * The only place started becomes true, so until a context is set every request returns right
     * after request.execute() without touching the network.
     */
    @Override
    public void setContext(Context ctx){
        super.setContext(ctx);
        synchronized (lock) {
            started = true;
        }
    }

    /**
     * In-flight requests stop at their next started check; a later setContext turns the stack back
     * on.
     */
    public void stop() {
        synchronized (lock) {
            started = false;
        }
    }

    /**
     * Needs the request's connection already set and not yet connected, since HttpURLConnection
     * rejects property changes after connecting. addRequestProperty appends, so a header named
     * Content-Length here adds a value beside the one set for POST rather than replacing it.
     */
    private void applyRequestHeaders(HttpRequest request) {
        Map<String, String> headers = request.getHeaders();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            String name = header.getKey();
            String value = header.getValue();
            request.getConnection().addRequestProperty(name, value);
        }
    }

    /**
     * The entity's own length takes priority over the raw body; the result is 0 when both are
     * null. An entity of unknown length reports a negative value, and then no Content-Length is
     * set.
     */
    private long getBodyLength(HttpRequest request){
        long bodyLength = 0;
        HttpEntity entity = request.getEntity();
        if (entity != null) {
            bodyLength = entity.getContentLength();
        }else{
            byte[] body = request.getBody();
            if (body != null) {
                bodyLength = body.length;
            }
        }
        return bodyLength;
    }

    /**
     * Serves a GET from the response cache only when caching is globally on, the request has a
     * content length, a cache instance exists and it yields a reader for the URL and that length.
     * The listener gets onCache(true) and then each chunk flagged as from cache. Any failure
     * mid-stream removes the entry and returns false so the caller goes to the network, but chunks
     * already delivered are not retracted. A miss is counted only when no reader is found; a hit
     * only after a full read.
     */
    public boolean readFromCache(HttpRequest r){
        if(!CommonConfig.CacheConfig.enable){
            StoreLog.debugWithTag(TAG,"readFromResponseCache global disable");
            return false;
        }
        String url = r.getUrl();
        if(!r.hasContentLength()){
            StoreLog.debugWithTag(TAG,"readFromResponseCache cache disable for:"+url);
            return false;
        }
        if(r.getMethod() != HttpMethod.METHOD_GET){
            StoreLog.debugWithTag(TAG,"readFromResponseCache request method not get");
            return false;
        }

        ResponseCache cache = ResponseCache.getInstance();
        if(cache == null){
            StoreLog.errorWithTag(TAG,"response cache null");
            return false;
        }
        ResponseCache.CacheReader reader = cache.beginRead(url,r.getContentLength());
        if(reader == null){
            StoreLog.errorWithTag(TAG,"response cache reader null");
            cache.cacheMisses++;
            return false;
        }
        if(listener != null)
            listener.onCache(this,r,true);
        byte[] buffer = new byte[bufferSize];
        int len = -1;
        try {
            // The loop ends on the first read returning zero or a negative count.
            while ((len = reader.read(buffer)) > 0){
                if(listener != null)
                    listener.onData(this,r,buffer,len,true);
            }
            StoreLog.debugWithTag(TAG,"read from cache successfully url:"+url);
            cache.cacheHits++;
            r.setKeepAlive(true);
            return true;
        }catch (Throwable t){
            cache.removeCache(r.getUrl());
            StoreLog.debugWithTag(TAG,"read from cache failed url:"+url);
            t.printStackTrace();
        }finally {
            // Runs on the success, failure and catch paths alike, so the reader is always
            // released.
            cache.closeReader(reader);
        }
        return false;
    }

    /**
     * For example, a cached GET calls onStart, execute, onFinish, then readFromCache succeeds and
     * onRetry(true,true) fires. No connection was opened, so no disconnect callback follows, and
     * the state still becomes FINISHED.
     */
    private int executeRequest(HttpRequest request){
        URL url = null;
        HttpURLConnection connection = null;
        try {
            if(listener != null){
                listener.onStart(this,request);
            }

            // Runs before the started and cancel checks, so it happens even for stopped or
            // cancelled requests.
            request.execute();

            if(listener != null){
                listener.onFinish(this,request);
            }
            // stopped or canceled: nothing left to do
            if (!started || request.isCanceled()) {
                return RESULT_SUCCESS;
            }
            // A bad URL throws MalformedURLException here, before any cache lookup, and ends as
            // ERROR_MALFORMEDURL.
            url = new URL(request.getUrl());
            if(readFromCache(request)){
                if(listener != null){
                    listener.onRetry(this,request,true,true);
                }
                return RESULT_SUCCESS;
            }
            connection = connector.openConnection(url);
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());

            // The request's own Content-Encoding decides upload compression. With gzip no
            // Content-Length is set, since the compressed size is unknown before writing.
            String encoding = request.getHeaders().get("Content-Encoding");
            boolean shouldCompress = encoding!=null && encoding.contains("gzip");

            if (started && !request.isCanceled()) {
                request.setConnection(connection);
                //请求准备
                if(request.getMethod() == HttpMethod.METHOD_POST ){
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    if(!shouldCompress){
                        long bodyLength = getBodyLength(request);
                        if(bodyLength >= 0){
                            String cl = String.valueOf(bodyLength);
                            connection.setRequestProperty("Content-Length", cl);
                        }
                    }
                }
                //header
                applyRequestHeaders(request);
                //连接
                if(listener != null)
                    listener.onResponse(this,request, StateType.STATE_CONNECTING);
                // An IOException here reaches the outer catches: a SocketTimeoutException becomes
                // ERROR_CONNECT_TIMEOUT, anything else ERROR_IO.
                try{
                    connection.connect();
                }catch(IOException ioe){
                    //socket not yet create or connect failed, bad socket err
                    throw ioe;
                }
                if(listener != null)
                    listener.onResponse(this,request,StateType.STATE_CONNECTED);
            }
            //上传post body
            if(started && !request.isCanceled() && request.getMethod() == HttpMethod.METHOD_POST ){
                // On failure writeRequestBody has already sent ERROR_UPLOAD; onComplete(false)
                // follows it.
                boolean uploadOk = writeRequestBody(request,shouldCompress);
                if(!uploadOk){
                    if(listener != null)
                        listener.onComplete(this,request,false/*failed*/);
                    return RESULT_FAILURE;
                }else{
                    if(listener != null)
                        listener.onComplete(this,request,true/*successful*/);
                }
            }
            if(started && !request.isCanceled()){
                // Blocks until the response headers arrive, which is why started and cancellation
                // are checked again right after.
                int eventCode = connection.getResponseCode();
                request.setRetryCount(eventCode);
                Log.w(TAG,"eventCode:"+eventCode);
                if(started && !request.isCanceled()){
                    if(listener != null){
                        listener.onProgress(this,request,eventCode);
                    }
                    //处理http response
                    switch(eventCode){
                        case 200:
                        case 206:
                        {
                            if(listener != null)
                                listener.onCache(this,request,false);
                            // 200 and 206 are both streamed the same way; onCache(false) marks the
                            // data as coming from the network.
                            boolean downloadOk = readResponseBody(request);
                            if(downloadOk){
                                if(listener != null)
                                    listener.onRetry(this,request,true,false);
                                return RESULT_SUCCESS;
                            }else{
                                if(listener != null)
                                    listener.onRetry(this,request,false,false);
                                return RESULT_FAILURE;
                            }
                        }

                        // 404, 500 and 503 map to ERROR_IO; every other code goes to
                        // ERROR_UNKNOWN, e.g. 304 yields "unknown code:304".
                        case 404:
                        case 500:
                        case 503:
                            if(listener != null)
                                listener.onError(this,request, ErrorType.ERROR_IO,new Throwable("svr err:"+eventCode));
                            break;

                        default:
                            if(listener != null)
                                listener.onError(this,request,ErrorType.ERROR_UNKNOWN,new Throwable("unknown code:"+eventCode));
                            break;
                    }
                }

            }

        } catch(MalformedURLException e) {
            Log.w(TAG,"executeHttpTask MalformedURLException",e);
            if(listener != null){
                listener.onError(this,request,ErrorType.ERROR_MALFORMEDURL,new Throwable("url err"));
            }
            return RESULT_FAILURE;
        } catch(SocketTimeoutException e) {
            Log.w(TAG,"executeHttpTask SocketTimeoutException",e);
            if(listener != null){
                listener.onError(this,request, ErrorType.ERROR_CONNECT_TIMEOUT,new Throwable("timeout"));
            }
            return RESULT_FAILURE;
        } catch (IOException e) {
            Log.w(TAG,"executeHttpTask IOException",e);
            if(listener != null){
                listener.onError(this,request,ErrorType.ERROR_IO,new Throwable("ioe:"+e.getMessage()));
            }
            return RESULT_FAILURE;
        } catch (Exception e) {
            Log.w(TAG,"executeHttpTask Exception",e);
            if(listener != null){
                listener.onError(this,request, ErrorType.ERROR_UNKNOWN,e);
            }
            return RESULT_FAILURE;
        }
        finally{
            // Runs on every exit, including early returns and exceptions. The connection is
            // disconnected only if one was opened, disconnect errors are swallowed, and the
            // request always ends in FINISHED.
            if(connection != null){
                try{
                    connection.disconnect();
                }catch(Throwable ignore){}
                if(listener != null)
                    listener.onResponse(this,request,StateType.STATE_DISCONNECT);
            }
            request.setState(RequestState.FINISHED);
        }
        return RESULT_SUCCESS;
    }

    /**
     * The entity takes precedence over the raw body; with neither, nothing is written and the
     * method still returns true. With gzip, finish() writes the trailer before close. Progress is
     * reported once, after the write, as bodyLength of bodyLength, which is the uncompressed size
     * even when compressed.
     */
    private boolean writeRequestBody(HttpRequest r, boolean shouldCompress) {
        DataOutputStream dos = null;
        GZIPOutputStream gzipos = null;
        HttpURLConnection connection = r.getConnection();
        long bodyLength = getBodyLength(r);
        try {
            if(!shouldCompress){
                dos = new DataOutputStream(connection.getOutputStream() );
                if (r.getEntity()!= null){
                    r.getEntity().writeTo(dos);
                    dos.flush();
                }else if(r.getBody() != null){
                    dos.write(r.getBody());
                    dos.flush();
                }
            }else{
                dos = new DataOutputStream(connection.getOutputStream() );
                gzipos = new GZIPOutputStream(dos);
                if (r.getEntity()!= null){
                    r.getEntity().writeTo(gzipos);
                    gzipos.flush();
                    gzipos.finish();
                }else if(r.getBody() != null){
                    gzipos.write(r.getBody());
                    gzipos.flush();
                    gzipos.finish();
                }
            }
            if(started && !r.isCanceled()){
                if(listener != null)
                    listener.onProgressBytes(this,r,bodyLength,bodyLength);
            }
        } catch (IOException e) {
            Log.w(TAG,"upload IOException",e);
            if(listener != null)
                listener.onError(this,r,ErrorType.ERROR_UPLOAD,new Throwable("upload err"));
            return false;
        }finally{
            if(dos != null){
                try {
                    dos.close();
                } catch (IOException e) {
                    Log.w(TAG,"upload IOException",e);
                }
            }
            if(gzipos != null){
                try {
                    gzipos.close();
                } catch (IOException e) {
                    Log.w(TAG,"upload IOException",e);
                }
            }
        }
        return true;

    }

    /**
     * Applies the same gates as readFromCache except the reader lookup, and returns the shared
     * cache (or null) rather than a writer. The caller begins the write itself.
     */
    public ResponseCache openCacheWriter(HttpRequest r){
        if(!CommonConfig.CacheConfig.enable){
            StoreLog.debugWithTag(TAG,"needWriteCache, global disable");
            return null;
        }
        if(r.getMethod() != HttpMethod.METHOD_GET){
            StoreLog.debugWithTag(TAG,"needWriteCache, method not get, no need");
            return null;
        }
        if(!r.hasContentLength()){
            StoreLog.debugWithTag(TAG,"Write cache,  cache disable for:"+r.getUrl());
            return null;
        }
        ResponseCache cache = ResponseCache.getInstance();
        if(cache == null)
            return null;
        return cache;
    }

    /**
     * Streams the response to the listener and, when caching applies, into a cache writer. The
     * writer receives bytes after gzip decoding, so the cache holds the decoded body. For example,
     * a gzip response with a known content length reaches both listener and cache uncompressed.
     */
    private boolean readResponseBody(HttpRequest r){
        InputStream in = null;
        ResponseCache cache = openCacheWriter(r);
        ResponseCache.CacheWriter writer = null;
        try{
            HttpURLConnection connection = r.getConnection();
            //数据传输
            in = connection.getInputStream();
            if(in != null && started && !r.isCanceled()){
                byte[] buffer = new byte[bufferSize];
                String ec = connection.getHeaderField("Content-Encoding");
                boolean shouldDecompress = ec!=null && ec.contains("gzip");
                // The write is begun with the request's content length; it is closed after the
                // loop, both on normal end and on a stop or cancel break.
                if(cache != null)
                    writer = cache.beginWrite(r.getUrl(),r.getContentLength());
                if(shouldDecompress)
                    in = new GZIPInputStream(in);
                while(true){
                    int len = in.read(buffer);
                    if(len == -1)
                        break;
                    // Checked after each read, so a stop takes effect at most one buffer later
                    // unless the read itself blocks.
                    if(!started || r.isCanceled())
                        break;
                    if(listener != null){
                        listener.onData(this,r,buffer, len,false);
                        if(writer!= null)
                            writer.write(buffer,0, len);
                    }
                }
                if(cache != null)
                    cache.closeWriter(writer);
            }
        }catch(IOException ioe){
            Log.w(TAG,"download IOException",ioe);
            if(listener != null)
                listener.onError(this,r,ErrorType.ERROR_DOWNLOAD,new Throwable("dld_ioe"));
            if(cache != null)
                cache.removeCache(r.getUrl());
            return false;
        }
        finally{
            if(in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    Log.w(TAG,"download close IOException",e);
                }
        }
        //完成
        return true;
    }

    /**
     * Only a request not already RUNNING or FINISHED may start. It is marked RUNNING before being
     * queued, so submitting the same request again throws.
     */
    @Override
    public void onRequestStart(HttpRequest request, long delay){
        if(request != null){
            RequestState requestStatus = request.getState();
            if(requestStatus != RequestState.PENDING){
                switch (requestStatus) {
                    case RUNNING:
                        throw new IllegalStateException("Cannot execute task: the task is already running.");
                    case FINISHED:
                        throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                    default:
                        break;
                }
            }
            request.setState(RequestState.RUNNING);
            ExecuteTask task = new ExecuteTask(this,request,delay);
            executor.execute(task);
        }
    }

    /**
     * Applies the same state guard as onRequestStart but runs the task on the calling thread, so
     * the caller blocks through the delay and the whole request.
     */
    @Override
    public void onRequestEnd(HttpRequest request, long delay){
        if(request != null){
            RequestState requestStatus = request.getState();
            if(requestStatus != RequestState.PENDING){
                switch (requestStatus) {
                    case RUNNING:
                        throw new IllegalStateException("Cannot execute task: the task is already running.");
                    case FINISHED:
                        throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                    default:
                        break;
                }
            }
            request.setState(RequestState.RUNNING);
            // runs on the calling thread
            ExecuteTask task = new ExecuteTask(this,request,delay);
            task.run();
        }
    }

    /**
     * Carries one request and its start delay to executeRequest, whether run on the pool or
     * inline.
     */
    protected static class ExecuteTask implements Runnable{
        private final OkHttpStack stack;
        private final HttpRequest request;
        private final long delay;
        public ExecuteTask(OkHttpStack s,HttpRequest r,long delay){
            this.stack = s;
            this.request = r;
            this.delay = delay;
        }
        @Override
        public void run() {
            // The delay is in milliseconds. An interrupt cuts the wait short, clears the thread's
            // interrupt flag and the request still runs.
            if(delay != 0){
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if(stack != null && request != null){
                stack.executeRequest(request);
            }
        }
    }
}
