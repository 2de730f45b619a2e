/*
 * Drives a HorizontalListView at a height fixed at construction. scrollToEnd (and its alias show)
 * attaches the adapter if it changed, forces the layout height, makes the view visible and queues
 * a scroll to the right edge. reset (and its alias hide) sets the view GONE so it takes no space.
 */
package com.bd.mobogame.im.widget.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Shows the strip of picked contacts at the given height while something is picked, scrolled to
 * its last item, and hides it when nothing is.
 */
public class HorizontalListScroller {

    private final HorizontalListView view;
    private final int height;

    public HorizontalListScroller(HorizontalListView view, int height) {
        this.view = view;
        this.height = height;
    }

    public void scrollToEnd(ListAdapter adapter) {
        // Only a different adapter is set, because setAdapter rebuilds every item view.
        if (view.getAdapter() != adapter) {
            view.setAdapter(adapter);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
        view.setVisibility(View.VISIBLE);
        // Queued with post so the scroll runs on the UI thread after this call returns, once the
        // newly added items can be laid out.
        view.post(new ScrollToEnd(view));
    }

    public void show(ListAdapter adapter) {
        scrollToEnd(adapter);
    }

    public void reset() {
        view.setVisibility(View.GONE);
    }

    public void hide() {
        reset();
    }

    private static class ScrollToEnd implements Runnable {
        private final HorizontalListView view;

        ScrollToEnd(HorizontalListView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.fullScroll(View.FOCUS_RIGHT);
        }
    }
}
