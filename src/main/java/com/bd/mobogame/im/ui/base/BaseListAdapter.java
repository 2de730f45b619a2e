/*
 * Base adapter for list views that keeps its rows in the list held in items and leaves getView to
 * subclasses. Count and item lookup read that list directly, and each item id is simply the row
 * position. The methods that change rows replace or edit the list and then call
 * notifyDataSetChanged so an attached list view redraws, except setItemsSilently.
 */
package com.bd.mobogame.im.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected Context context;
    protected List<T> items = new ArrayList<T>();
    protected ListView listView;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * The given list itself is kept, not copied, and a null argument leaves the current rows
     * untouched.
     */
    public void setItems(List<T> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Skips the change notification, so the caller has to call notifyDataSetChanged itself before
     * the view next reads rows.
     */
    public void setItemsSilently(List<T> items) {
        if (items != null) {
            this.items = items;
        }
    }

    public List<T> getItems() {
        return this.items;
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void addItems(T[] infos) {
        List<T> items = new ArrayList<T>(infos.length);
        for (T info : infos) {
            items.add(info);
        }
        setItems(items);
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
