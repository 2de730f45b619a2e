/*
 * Sends the emoji of one grid cell when it is tapped: it turns the cell position into an emoji
 * index and passes that to the pineapple layer when the adapter's type is 1, or to the poker layer
 * otherwise.
 */
package com.evsavel.starpoker.ui.message;

import android.view.View;

class EmojiClickListener implements View.OnClickListener {
	final EmojiAdapter adapter;
	final int position;

	EmojiClickListener(EmojiAdapter emojiAdapter, int pos) {
		adapter = emojiAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		if (adapter.type == 1) {
			adapter.pineappleLayer.onEmojiSelected(EmojiResources.getEmojiIndex(position));
		} else {
			adapter.pokerLayer.sendEmoji(EmojiResources.getEmojiIndex(position));
		}
	}
}
