/*
 * Base for the record list adapters: it keeps the row list and answers count, item and id queries
 * from it, leaving row views to subclasses.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class RecordBaseAdapter<T> extends BaseAdapter {
    public List<T> items;
    protected Context context;
    protected LayoutInflater inflater;

    public RecordBaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored so the old rows stay; any other list is kept by reference and the
     * view is told to redraw.
     */
    public void setItems(List<T> src) {
        if (src != null) {
            this.items = src;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
