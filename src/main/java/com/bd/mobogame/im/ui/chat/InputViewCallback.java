package com.bd.mobogame.im.ui.chat;

import im.ui.emoji.EmojiAdapter;

/**
 * Forwards emoji panel clicks to the input view. Remove deletes before the cursor, and an emoji
 * inserts its code along with its page, row and column.
 */
class InputViewCallback implements EmojiAdapter.OnEmojiClickListener {
	final IMChatInputView inputView;

    InputViewCallback(final IMChatInputView v) {
    	inputView = v;
    }
	
	@Override
	public void onRemoveClick() {
		inputView.deleteBeforeCursor();
	}
	
	@Override
	public void onEmojiClick(int page, int row, int column, String code) {
		inputView.insertEmoji(page,row,column, code);
	}
	
}
