/*
 * Click handler for one emoji cell. It looks up the cell's resource id and bracketed tag from
 * EmojiTable using the adapter's page, and reports them with the position and page to the
 * adapter's listener, if one is set.
 */
package im.ui.emoji;

import android.view.View;

import im.ui.emoji.EmojiUtil.EmojiTable;

class EmojiClickListener implements View.OnClickListener {
	final EmojiAdapter adapter;
	final int position;

	EmojiClickListener(EmojiAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onEmojiClick(position ,adapter.emojiPage, EmojiTable.getEmojiResId(adapter.emojiPage, position), EmojiTable
					.getEmojiTag(adapter.emojiPage, position));
		}
	}
}
