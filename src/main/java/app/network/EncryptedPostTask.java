/*
 * Runs one JSON POST on a worker thread. It optionally encrypts the body, sends it, decrypts the
 * reply, and reports the outcome or any exception through DataFetcher.deliverResult.
 */
package app.network;

import app.util.HttpUtil;
import app.util.LogUtil;

class EncryptedPostTask implements Runnable {

    final DataFetcher fetcher;
    final RequestParams request;

    EncryptedPostTask(DataFetcher fetcher, RequestParams request) {
        this.fetcher = fetcher;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            LogUtil.debug("DataFetcher", "Request Post-->" + request.url + "\n" + request.jsonBody.toString());
            String data = request.encrypted ? fetcher.encryptData(request.jsonBody.toString()) : request.jsonBody.toString();
            String response = HttpUtil.postJson(request.url, data);
            // The encrypted flag governs both directions, so a request that skips encryption also
            // expects a plaintext reply.
            response = request.encrypted ? fetcher.decryptData(response) : response;
            fetcher.deliverResult(request, response, null);
        } catch (Exception e) {
            LogUtil.debug("DataFetcher", "Exception-->" + e.toString());
            fetcher.deliverResult(request, null, e);
        }
    }
}
