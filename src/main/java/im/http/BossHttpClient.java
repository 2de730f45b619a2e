/*
 * Runs one blocking HTTP request described by an HttpRequestConfig on a new DefaultHttpClient and
 * wraps the outcome in an HttpResponseResult. It builds a POST, GET or PUT request, copies the
 * headers and picks a body, with form parameters taking precedence over a raw stream. It retries
 * up to the configured count and reports a failure to get any response as status 400 with no
 * entity.
 */
package im.http;

import com.baidu.im.frame.utils.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class BossHttpClient {

    public static HttpResponseResult execute(HttpRequestConfig config) {
        DefaultHttpClient httpClient = new DefaultHttpClient();

        HttpUriRequest httpRequest = null;
        // Method names are compared exactly, so only upper-case "POST", "GET" and "PUT" are
        // recognized.
        if (config.getMethod().equals("POST")) {
            httpRequest = new HttpPost(config.getUrl());
        } else if (config.getMethod().equals("GET")) {
            httpRequest = new HttpGet(config.getUrl());
        } else if (config.getMethod().equals("PUT")) {
            httpRequest = new HttpPut(config.getUrl());
        }

        Map<String, String> headers = config.getHeaders();
        if (headers != null) {
            for (String name : headers.keySet()) {
                ((HttpRequestBase) httpRequest).setHeader(name, headers.get(name));
            }
        }

        // A stream body is prepared only when a stream is set and its length is above zero; a
        // length of 0 sends no stream.
        HttpEntity entity = (config.getBodyStream() != null && config.getBodyLength() > 0) ? new InputStreamEntity(
                config.getBodyStream(), config.getBodyLength()) : null;
        Map<String, String> formParams = config.getFormParams();
        // Form parameters replace any stream entity, and an empty map still produces an empty form
        // body. If UTF-8 encoding fails, the earlier stream entity, or null, is kept.
        if (formParams != null) {
            List<BasicNameValuePair> fps = new ArrayList<BasicNameValuePair>();
            for (Map.Entry<String, String> ent : formParams.entrySet()) {
                fps.add(new BasicNameValuePair(ent.getKey(), ent.getValue()));
            }
            try {
                entity = new UrlEncodedFormEntity(fps, "utf-8");
            } catch (UnsupportedEncodingException ex) {
                UserPrefs.logError("BossHttpClient", ex);
            }
        }
        // Only POST and PUT attach the entity; for GET the prepared body is dropped.
        if (config.getMethod().equals("POST")) {
            HttpPost httpPost = (HttpPost) httpRequest;
            if (entity != null) {
                httpPost.setEntity(entity);
            }
        }else if(config.getMethod().equals("PUT")){
            HttpPut httpPut = (HttpPut) httpRequest;
            if (entity != null) {
                httpPut.setEntity(entity);
            }
        }
        HttpResponse response = null;
        int retryCount = 0;
        // Exceptions are logged, and the request is tried again until a response arrives or
        // getRetryCount() attempts are used up. A count of 1 means a single attempt.
        while (response == null && retryCount < config.getRetryCount()) {
            try {
                response = httpClient.execute(httpRequest);
            } catch (Exception e) {
                UserPrefs.logError("BossHttpClient", e);
            }
            retryCount++;
        }
        HttpResponseResult result = new HttpResponseResult();
        if (response == null) {
            // When every attempt throws, the caller sees the same code as a server-sent 400, but
            // with a null entity.
            result.setStatusCode(HttpStatus.SC_BAD_REQUEST);

        } else {
            // The entity is handed over unread, so the caller is responsible for consuming its
            // content.
            result.setEntity(response.getEntity());
            result.setStatusCode(response.getStatusLine().getStatusCode());

        }

        return result;
    }
}
