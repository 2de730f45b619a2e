/*
 * Carries BossHttpClient's status code and unread entity; when no response arrived, the code is
 * 400 and the entity stays null.
 */
package im.http;

import org.apache.http.HttpEntity;

/**
 * HTTP请求结果
 *
 */
public class HttpResponseResult {
    private int statusCode;
    private HttpEntity entity;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public HttpEntity getEntity() {
        return entity;
    }
}
