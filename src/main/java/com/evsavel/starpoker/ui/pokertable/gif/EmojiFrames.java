package com.evsavel.starpoker.ui.pokertable.gif;

import com.evsavel.starpoker.R;

/**
 * The emoji a player can throw at a seat, by index: the icon picked in the seat's dialog, the GIF
 * played on the target seat, and the picture that flies there first (the icon itself).
 */
public final class EmojiFrames {

    public static final int[] emojiIds = {
            R.drawable.im_game_emoji_0, R.drawable.im_game_emoji_1, R.drawable.im_game_emoji_2,
            R.drawable.im_game_emoji_3, R.drawable.im_game_emoji_4, R.drawable.im_game_emoji_5,
            R.drawable.im_game_emoji_6, R.drawable.im_game_emoji_7, R.drawable.im_game_emoji_8,
            R.drawable.im_game_emoji_9, R.drawable.im_game_emoji_10, R.drawable.im_game_emoji_11,
    };

    public static final int[] gifResIds = {
            R.drawable.emoji_gif_0, R.drawable.emoji_gif_1, R.drawable.emoji_gif_2,
            R.drawable.emoji_gif_3, R.drawable.emoji_gif_4, R.drawable.emoji_gif_5,
            R.drawable.emoji_gif_6, R.drawable.emoji_gif_7, R.drawable.emoji_gif_8,
            R.drawable.emoji_gif_9, R.drawable.emoji_gif_10, R.drawable.emoji_gif_11,
    };

    public static final int[] bgResIds = emojiIds;

    private EmojiFrames() {
    }
}
