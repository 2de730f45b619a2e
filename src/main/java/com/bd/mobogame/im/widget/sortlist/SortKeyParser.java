/*
 * A shared single instance whose pinyin format is set once to lowercase without tone marks.
 * getSpelling trims the text and builds the key one character at a time.
 */
package com.bd.mobogame.im.widget.sortlist;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * The spelling used to sort names by letter. Latin letters spell themselves; each Chinese character
 * is spelled by its pinyin (pinyin4j), so "张三" sorts under "Z". Other characters are kept.
 */
public class SortKeyParser {

    private static final SortKeyParser INSTANCE = new SortKeyParser();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static SortKeyParser getInstance() {
        return INSTANCE;
    }

    private SortKeyParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public String getSpelling(String text) {
        if (text == null) {
            // A null text gives an empty key rather than an exception.
            return "";
        }
        String trimmed = text.trim();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            String[] spellings = null;
            // Only characters above ASCII are looked up; ASCII keeps its case, so "Bob" stays
            // "Bob" while Chinese readings come out lowercase.
            if (c > 127) {
                try {
                    spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    spellings = null;
                }
            }
            // A character with several readings uses the first; no reading, a null array or a
            // format exception falls back to the character itself.
            if (spellings != null && spellings.length > 0) {
                sb.append(spellings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
