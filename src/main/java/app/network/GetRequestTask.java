/*
 * Performs one GET for DataFetcher on a worker thread and passes the raw reply body, or the thrown
 * exception, to deliverResult.
 */
package app.network;

import app.util.HttpUtil;
import app.util.LogUtil;

class GetRequestTask implements Runnable {

    final DataFetcher fetcher;
    final RequestParams request;

    GetRequestTask(DataFetcher fetcher, RequestParams request) {
        this.fetcher = fetcher;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            LogUtil.debug("DataFetcher", "Request Get-->" + request.url);
            String response = HttpUtil.get(request.url);
            LogUtil.debug("DataFetcher", "Response-->" + response);
            // GET replies never pass through decryptData, whatever the request's encrypted flag
            // says.
            fetcher.deliverResult(request, response, null);
        } catch (Exception e) {
            LogUtil.debug("DataFetcher", "Exception-->" + e.toString());
            fetcher.deliverResult(request, null, e);
        }
    }
}
