/*
 * Click handler for the remove cell: it calls onRemoveClick on the adapter's listener when one is
 * set, and does nothing otherwise.
 */
package im.ui.emoji;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
	final EmojiAdapter adapter;

	RemoveClickListener(EmojiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onRemoveClick();
			return;
		}
	}
}
