// Stand-in for the chat SDK (IM Plus, vendor code not available): one page of history.
package app.history;

import java.util.List;

public class PagedResult<T> {

    private final List<T> items;

    public PagedResult(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }
}
