package com.bd.mobogame.im.widget.sortlist;

/**
 * SortKeyParser under the name the phone-contacts loader uses: getPinyin is its spelling.
 */
public class CharacterParser extends SortKeyParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getPinyin(String text) {
        return getSpelling(text);
    }
}
