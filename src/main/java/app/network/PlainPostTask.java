/*
 * Sends a request's raw byte body as a POST on a worker thread, without encryption or decryption,
 * and hands the reply or exception to deliverResult.
 */
package app.network;

import app.util.HttpUtil;
import app.util.LogUtil;

class PlainPostTask implements Runnable {

    final DataFetcher fetcher;
    final RequestParams request;

    PlainPostTask(DataFetcher fetcher, RequestParams request) {
        this.fetcher = fetcher;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            // Concatenating a byte[] logs the array's identity, not its contents.
            LogUtil.debug("DataFetcher", "Request Post-->" + request.url + "\n" + request.body);
            String response = HttpUtil.postBytes(request.url, request.body);
            fetcher.deliverResult(request, response, null);
        } catch (Exception e) {
            LogUtil.debug("DataFetcher", "Exception-->" + e.toString());
            fetcher.deliverResult(request, null, e);
        }
    }
}
