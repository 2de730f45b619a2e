/*
 * Receives the outcome of a DataFetcher request, tagged with its requestCode.
 */
package app.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求回调接口
 */
public interface ResponseListener {
    void onSuccess(int requestCode, JSONObject jsonObject) throws JSONException;
    void onFailure(int requestCode, Exception e);
}
