/*
 * Keeps the emoji panel's two page dots in step with the ViewPager. On each page selection, the
 * dot whose index matches the position gets the selected drawable and the other gets the plain
 * one.
 */
package com.bd.mobogame.im.ui.chat;

import android.support.v4.view.ViewPager;

import app.resources.AppResources;

/**
 * Marks the emoji panel's page dot (navigation 0 or 1) of the page now shown.
 */
class EmojiNavigationPageListener implements ViewPager.OnPageChangeListener {

    final IMChatInputView inputView;

    EmojiNavigationPageListener(IMChatInputView inputView) {
        this.inputView = inputView;
    }

    /**
     * Only the settled page matters here, so the scroll offset and scroll state callbacks do
     * nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each dot is null-checked on its own, so a missing dot is skipped. A position past 1
        // leaves both dots unselected.
        if (inputView.emojiNavigation0 != null) {
            inputView.emojiNavigation0.setImageResource(position == 0
                    ? AppResources.DrawableIds.im_emoji_navigation_selected : AppResources.DrawableIds.im_emoji_navigation);
        }
        if (inputView.emojiNavigation1 != null) {
            inputView.emojiNavigation1.setImageResource(position == 1
                    ? AppResources.DrawableIds.im_emoji_navigation_selected : AppResources.DrawableIds.im_emoji_navigation);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
