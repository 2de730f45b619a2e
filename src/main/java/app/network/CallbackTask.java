/*
 * Carries one finished request's response or exception into DataFetcher.notifyListener, so the
 * result can be queued and delivered on another thread.
 */
package app.network;

class CallbackTask implements Runnable {

    final DataFetcher fetcher;
    final RequestParams request;
    final String response;
    final Exception exception;

    CallbackTask(DataFetcher fetcher, RequestParams request,
                         String response, Exception e) {
        this.fetcher = fetcher;
        this.request = request;
        this.response = response;
        this.exception = e;
    }

    @Override
    public void run() {
        fetcher.notifyListener(request, response, exception);
    }
}
