// Stand-in for the chat SDK (IM Plus, vendor code not available): receives a page of history or the error that stopped it.
package app.history;

public interface HistoryListener<T> {

    void onHistoryLoaded(PagedResult<T> result, Throwable error);
}
