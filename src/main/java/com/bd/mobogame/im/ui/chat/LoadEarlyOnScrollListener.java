/*
 * Loads an older history page when a user-started scroll comes to rest with the first row visible.
 * The scrolled flag stays false until a touch scroll or fling happens, so idle states before any
 * user scroll never trigger a load. Once set, the flag is never cleared, so each later idle state
 * at the top asks for another page.
 */
package com.bd.mobogame.im.ui.chat;

import android.widget.AbsListView;

import app.util.LogUtil;

class LoadEarlyOnScrollListener implements AbsListView.OnScrollListener {

    final ChatFragment fragment;
    private boolean scrolled;

    LoadEarlyOnScrollListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
        this.scrolled = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            scrolled = true;
        }
        // if user scroll to top of listview.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrolled) {
            if (fragment.listView.getFirstVisiblePosition() == 0) {
                LogUtil.debug("IMChatFragment", "user scroll to top of ListView, try load early data");
                fragment.loadHistory(true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

}
