/*
 * Sends HTTP requests on a cached thread pool and hands each result to the request's
 * ResponseListener. One shared instance holds the application Context and an RSA key pair read
 * from assets. get, post and postRaw check their input, then wrap the request in a task. The task
 * performs the call and reports back through deliverResult, which either posts a CallbackTask
 * through ThreadUtil or calls notifyListener directly. For encrypted POSTs, encryptData wraps the
 * body under a per-request AES key and decryptData unwraps the reply.
 */
package app.network;

import android.content.Context;
import android.text.TextUtils;

import app.util.AesUtil;
import app.util.Base64Util;
import app.util.LogUtil;
import app.util.RsaUtil;

import app.util2.ThreadUtil;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.json.JSONObject;

public class DataFetcher {

    private static final String TAG = "DataFetcher";

    private Context context;

    private static volatile DataFetcher instance;

    private RSAPublicKey publicKey;

    private RSAPrivateKey privateKey;

    private DataFetcher(Context context) {
        this.context = context;
        // Key-loading failures are only printed: the keys stay null, and encryptData and
        // decryptData try to load them again on first use.
        try {
            publicKey = RsaUtil.readPublicKey(context.getAssets().open("rsa_public_key.pem"));
            privateKey = RsaUtil.readPrivateKey(context.getAssets().open("pkcs8_rsa_private_key.pem"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking on the volatile instance. The first caller's application Context is
     * kept, so the Context passed on any later call is ignored.
     */
    public static DataFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (DataFetcher.class) {
                if (instance == null) {
                    instance = new DataFetcher(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 发送Get请求
     */
    public void get(RequestParams request) {
        // A null request or an empty URL is dropped silently, and no listener callback fires.
        if (request == null || TextUtils.isEmpty(request.url)) return;
        ThreadUtil.executeCached(new GetRequestTask(this, request));
    }

    /**
     * 发送POST请求
     */
    public void post(RequestParams request) {
        // Requires jsonBody; a request that has only a byte body must go through postRaw instead.
        if (request == null || TextUtils.isEmpty(request.url) || request.jsonBody == null) return;
        ThreadUtil.executeCached(new EncryptedPostTask(this, request));
    }

    /**
     * 发送POST请求（请求内容为字节数组）
     */
    public void postRaw(RequestParams request) {
        if (request == null || TextUtils.isEmpty(request.url) || request.body == null) return;
        ThreadUtil.executeCached(new PlainPostTask(this, request));
    }

    /**
     * 处理网络请求返回值
     */
    final void deliverResult(RequestParams request, String response, Exception exception) {
        // callbackOnUi defaults to true, so results are re-posted through ThreadUtil unless the
        // request opts out. When it opts out, the listener runs on the worker thread.
        if (request.callbackOnUi) {
            dispatchResult(request, response, exception);
        } else {
            notifyListener(request, response, exception);
        }
    }

    /**
     * 将返回值分发至UI线程
     */
    private void dispatchResult(RequestParams request, String response, Exception exception) {
        ThreadUtil.post(new CallbackTask(this, request, response, exception));
    }

    /**
     * 通知监听者结果
     */
    final void notifyListener(RequestParams request, String response, Exception exception) {
        // A null request or a missing listener discards the result.
        if (request == null || request.listener == null) return;
        if (exception != null) {
            request.listener.onFailure(request.requestCode, exception);
        } else {
            // An exception, an empty or null response, a JSON parse error, or anything thrown by
            // onSuccess itself all lead to onFailure. A listener whose onSuccess throws therefore
            // also receives onFailure for the same request.
            try {
                // A failed decrypt returns null, which arrives here and is reported as the
                // "response is null" failure.
                if (!TextUtils.isEmpty(response)) {
                    request.listener.onSuccess(request.requestCode, new JSONObject(response));
                } else {
                    request.listener.onFailure(request.requestCode, new Exception("Exception : the response is null."));
                }
            } catch (Exception e) {
                request.listener.onFailure(request.requestCode, e);
            }
        }
    }

    /**
     * 加密数据
     */
    String encryptData(String data) {
        try {
            if (publicKey == null) {
                publicKey = RsaUtil.readPublicKey(context.getAssets().open("rsa_public_key.pem"));
            }
            // a fresh AES key per request, sent RSA-encrypted with the server's public key
            String aesKey = AesUtil.generateKeyHex();
            String key = RsaUtil.encryptByPublicKey(aesKey, publicKey);
            String content = AesUtil.encryptStringWithHexKey(data, aesKey);
            // The payload is the Base64 of "<RSA-wrapped key>_<AES ciphertext>", the same layout
            // that decryptData splits on "_".
            return Base64Util.encode(key + "_" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null on any failure, and EncryptedPostTask passes that value on to
        // HttpUtil.postJson unchanged.
        return null;
    }

    /**
     * 解密数据
     */
    String decryptData(String data) {
        try {
            // the reply's AES key comes RSA-encrypted with the app's public key before the "_"
            String[] strings = Base64Util.decode(data).split("_");
            if (privateKey == null) {
                privateKey = RsaUtil.readPrivateKey(context.getAssets().open("pkcs8_rsa_private_key.pem"));
            }
            // strings[0] holds the wrapped key and strings[1] the ciphertext. Input without "_"
            // throws an index exception, which is caught below.
            String aesKey = RsaUtil.decryptByPrivateKey(strings[0], privateKey);
            String content = AesUtil.decryptHexWithHexKey(strings[1], aesKey);
            LogUtil.debug(TAG, "Data Decrypt-->" + content);
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null on any failure, which notifyListener reports as an empty response.
        return null;
    }
}
