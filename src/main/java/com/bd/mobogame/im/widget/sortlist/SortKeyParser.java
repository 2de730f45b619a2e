package com.bd.mobogame.im.widget.sortlist;

/**
 * The spelling used to sort names by letter. Latin letters spell themselves; other characters are
 * kept as they are (no pinyin table is bundled), so such names sort under "#".
 */
public class SortKeyParser {

    private static final SortKeyParser INSTANCE = new SortKeyParser();

    public static SortKeyParser getInstance() {
        return INSTANCE;
    }

    public String getSpelling(String text) {
        return text == null ? "" : text.trim();
    }
}
