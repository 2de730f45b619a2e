/*
 * Serves the prebuilt views in IMChatInputView.emojiPages as pages. Each view is added to the
 * container and also returned as its own key, which is why isViewFromObject compares by identity.
 */
package com.bd.mobogame.im.ui.chat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the input bar's emoji panel: one view per page of IMChatInputView.emojiPages.
 */
class EmojiPagerAdapter extends PagerAdapter {

    final IMChatInputView inputView;

    EmojiPagerAdapter(IMChatInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public int getCount() {
        // A null page list yields a count of zero, so the pager requests no pages.
        return inputView.emojiPages == null ? 0 : inputView.emojiPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = inputView.emojiPages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added. The page list still holds it, so it can be
        // added again.
        container.removeView((View) object);
    }
}
