/*
 * Translates grid positions into emoji indexes and game icon drawables, and gives the GIF drawable
 * for an index. Every accessor is static over fixed tables. The emoji adapter reads the count and
 * the icons, and the click listener reads the index.
 */
package com.evsavel.starpoker.ui.message;

import com.evsavel.starpoker.R;

/**
 * Maps grid positions to emoji drawables. The game icon table and the index table must both hold
 * emojiCount entries, or every lookup except getGifEmojiRes yields -1 or a count of 0.
 */
public class EmojiResources {
    private final static int emojiCount = 12;
    private final static int[] gameEmojiIcons = new int[]{
            R.drawable.im_game_emoji_0,
            R.drawable.im_game_emoji_1,
            R.drawable.im_game_emoji_2,
            R.drawable.im_game_emoji_3,
            R.drawable.im_game_emoji_4,
            R.drawable.im_game_emoji_5,
            R.drawable.im_game_emoji_6,
            R.drawable.im_game_emoji_7,
            R.drawable.im_game_emoji_8,
            R.drawable.im_game_emoji_9,
            R.drawable.im_game_emoji_10,
            R.drawable.im_game_emoji_11,
    };
    private final static int[] gifEmojiIcons = {
            R.drawable.emoji_gif_0,
            R.drawable.emoji_gif_1,
            R.drawable.emoji_gif_2,
            R.drawable.emoji_gif_3,
            R.drawable.emoji_gif_4,
            R.drawable.emoji_gif_5,
            R.drawable.emoji_gif_6,
            R.drawable.emoji_gif_7,
            R.drawable.emoji_gif_8,
            R.drawable.emoji_gif_9,
            R.drawable.emoji_gif_10,
            R.drawable.emoji_gif_11,
    };

    private final static int[] emojiIndexes = new int[]{
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
    };

    /**
     * Yields 12 while the tables agree in length, and that is the number of cells the emoji grid
     * shows.
     */
    public static int getEmojiCount() {
        return (hasValidTables()) ? emojiCount : 0;
    }

    /**
     * An out-of-range index gives -1 instead of throwing.
     */
    public final static int getGameEmojiRes(int index) {
        if (index < 0 || index >= gameEmojiIcons.length || !hasValidTables()) {
            return -1;
        }
        return gameEmojiIcons[index];
    }

    public final static int getGifEmojiRes(int index) {
        if (index < 0 || index >= gifEmojiIcons.length) {
            return -1;
        }
        return gifEmojiIcons[index];
    }

    /**
     * The index table is the identity, so position 5 maps to index 5; reordering the table would
     * change what is sent for each cell.
     */
    public final static int getEmojiIndex(int index) {
        if (index < 0 || index >= emojiIndexes.length || !hasValidTables()) {
            return -1;
        }
        return emojiIndexes[index];
    }

    /**
     * Reverse lookup that scans for the position whose index equals emojiIndex and returns the
     * icon at that same position, so emojiIndex 3 finds position 3 and im_game_emoji_3. If indexes
     * repeat, the first position wins; no match gives -1.
     */
    public final static int findGameEmojiRes(int emojiIndex) {
        if (!hasValidTables()) {
            return -1;
        }
        for (int i = 0; i < emojiIndexes.length; i++) {
            final int candidate = emojiIndexes[i];
            if (candidate == emojiIndex) {
                return gameEmojiIcons[i];
            }
        }
        return -1;
    }

    private static boolean hasValidTables() {
        return gameEmojiIcons.length == emojiCount
                && emojiIndexes.length == emojiCount;
    }
}
