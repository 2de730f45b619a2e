/*
 * Keeps a single horizontal LinearLayout as the scroll view's only child and refills it from the
 * adapter. setAdapter moves the data-set observer from the old adapter to the new one, and both
 * observer callbacks rebuild the row.
 */
package com.bd.mobogame.im.widget.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A one-row horizontal list: the adapter's views side by side in a scroll view, rebuilt whenever
 * the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private final DataSetObserver observer = new RowObserver();

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter newAdapter) {
        // Unregistering first keeps a replaced adapter from rebuilding this row later.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /** The number of item views now shown. */
    public int getItemCount() {
        return row.getChildCount();
    }

    /**
     * Removes every child, then asks the adapter for each position with no view to reuse, so every
     * change recreates all item views; a null adapter leaves the row empty and getItemCount at 0.
     */
    private void rebuild() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, row);
            row.addView(child);
        }
    }

    private class RowObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    }
}
