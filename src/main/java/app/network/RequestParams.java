/*
 * Describes one request for DataFetcher: the URL, a JSON or byte body, a code echoed back to the
 * listener, and two flags. The network classes in this package read the protected fields directly,
 * while outside callers fill them through the setters.
 */
package app.network;

import org.json.JSONObject;

public class RequestParams {

    protected String url;

    protected byte[] body;

    protected JSONObject jsonBody;

    protected int requestCode;

    protected ResponseListener listener;

    /**
     * Defaults to true, so post encrypts unless the caller turns this off; get and postRaw ignore
     * the flag.
     */
    protected boolean encrypted = true;

    protected boolean callbackOnUi = true;

    public RequestParams() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setJsonBody(JSONObject jsonBody) {
        this.jsonBody = jsonBody;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setCallbackOnUi(boolean callbackOnUi) {
        this.callbackOnUi = callbackOnUi;
    }
}
