/*
 * Static lookup table that maps emoji pages and positions to drawable ids and text tags. Each page
 * has a parallel icon array and tag array that must match in length and order. Each accessor first
 * checks the table with isTableValid and returns 0, -1, null or false when that check or the index
 * range fails. Tags are stored bare and wrapped in square brackets on the way out;
 * getEmojiResIdByTag, isEmojiTag and buildEmojiRegex all match against that bracketed form.
 */
package im.ui.emoji;

import android.text.TextUtils;

import app.resources.AppResources;

public class EmojiUtil {

	private static final String BRACKET_OPEN = "[";
	private static final String BRACKET_CLOSE = "]";

	/* table portion for emoji icons. */
	public static class EmojiTable {

		/**
		 * An icon table is composed of multiple pages.
		 */
		private static final int PAGE_COUNT = 2;
		/**
		 * Page 0 holds 17 icons and page 1 holds 13. Each entry must line up with the tag at the
		 * same index in TAGS_PAGE_0 or TAGS_PAGE_1.
		 */
		private static final int ICON_RES_PAGE_0[] = {
				/** page 0 **/
				AppResources.DrawableIds.im_pending_emoji_0, AppResources.DrawableIds.im_pending_emoji_1, AppResources.DrawableIds.im_pending_emoji_2,
				AppResources.DrawableIds.im_pending_emoji_3, AppResources.DrawableIds.im_pending_emoji_4, AppResources.DrawableIds.im_pending_emoji_5,
				AppResources.DrawableIds.im_pending_emoji_6, AppResources.DrawableIds.im_pending_emoji_7, AppResources.DrawableIds.im_pending_emoji_8,
				AppResources.DrawableIds.im_pending_emoji_9, AppResources.DrawableIds.im_pending_emoji_10, AppResources.DrawableIds.im_pending_emoji_11,
				AppResources.DrawableIds.im_pending_emoji_12, AppResources.DrawableIds.im_pending_emoji_13, AppResources.DrawableIds.im_pending_emoji_14,
				AppResources.DrawableIds.im_pending_emoji_15, AppResources.DrawableIds.im_pending_emoji_16
		};
		private static final int ICON_RES_PAGE_1[] = { AppResources.DrawableIds.im_pending_emoji_17, AppResources.DrawableIds.im_pending_emoji_18,
				AppResources.DrawableIds.im_pending_emoji_19, AppResources.DrawableIds.im_pending_emoji_20, AppResources.DrawableIds.im_pending_emoji_21,
				AppResources.DrawableIds.im_pending_emoji_22, AppResources.DrawableIds.im_pending_emoji_23, AppResources.DrawableIds.im_pending_emoji_24,
				AppResources.DrawableIds.im_pending_emoji_25, AppResources.DrawableIds.im_pending_emoji_26, AppResources.DrawableIds.im_pending_emoji_27,
				AppResources.DrawableIds.im_pending_emoji_28, AppResources.DrawableIds.im_pending_emoji_29 };

		/**
		 * The outer index is the page number used by every accessor.
		 */
		private static final int ICON_RES_PAGES[][] = { ICON_RES_PAGE_0, ICON_RES_PAGE_1 };

		/**
		 * Adding an emoji means appending to both the icon and the tag array of the same page, or
		 * isTableValid fails and every lookup returns its empty value.
		 */
		private static final String TAGS_PAGE_0[] = { "wx", "xk", "dx", "xh", "xy", "ts", "em", "zy", "lh", "zm", "cm",
				"xq", "aq", "qq", "lb", "mb", "mbl" };
		private static final String TAGS_PAGE_1[] = { "lbl", "js", "dy", "sj", "xx", "pz", "kz", "qt", "sz", "ok",
				"dmz", " dao", "gz",

		};
		private static final String TAGS_PAGES[][] = { TAGS_PAGE_0, TAGS_PAGE_1 };

		/**
		 * Get emoji page count.
		 */
		public static int getPageCount() {
			return PAGE_COUNT;
		}

		/**
		 * Get emoji page size.
		 */
		public static int getPageSize(int page) {

			// Page size is the length of the icon array, so 17 for page 0 and 13 for page 1.
			if (page >= 0 && page < getPageCount() && isTableValid()) {
				return ICON_RES_PAGES[page].length;
			} else {
				return 0;
			}
		}

		/**
		 * Get emoji tag at page, index position.
		 */
		public static String getEmojiTag(int page, int index) {

			if (page >= 0 && page < getPageCount() && index >= 0 && index < getPageSize(page) && isTableValid()) {

				// Page 0, index 0 returns "[wx]".
				return BRACKET_OPEN + TAGS_PAGES[page][index] + BRACKET_CLOSE;
			} else {

				return null;
			}
		}

		/**
		 * Get emoji icon resource id at page, index.
		 */
		public static int getEmojiResId(int page, int index) {
			if (page >= 0 && page < getPageCount() && index >= 0 && index < getPageSize(page) && isTableValid()) {

				return ICON_RES_PAGES[page][index];
			} else {
				// -1 marks an invalid page or index.
				return -1;
			}
		}

		/**
		 * Get the resource id by tag.
		 */
		public static int getEmojiResIdByTag(String tag) {

			if (tag == null || tag.isEmpty() || !isTableValid()) {
				return -1;
			}

			int page = 0;
			int index = 0;
			// A linear scan over all 30 tags in page order; the first match wins.
			for (page = 0; page < TAGS_PAGES.length; page++) {
				for (index = 0; index < TAGS_PAGES[page].length; index++) {

					// find out the tag
					if (TextUtils.equals(tag, getEmojiTag(page, index))) {
						return ICON_RES_PAGES[page][index];
					}
				}
			}

			return -1;
		}

		/**
		 * Check the tag is an emoji.
		 */
		public static boolean isEmojiTag(String tag) {

			if (tag == null || tag.isEmpty() || !isTableValid()) {
				return false;
			}

			int page = 0;
			int index = 0;
			for (page = 0; page < TAGS_PAGES.length; page++) {
				for (index = 0; index < TAGS_PAGES[page].length; index++) {

					// find out the tag
					if (TextUtils.equals(tag, getEmojiTag(page, index))) {
						return true;
					}
				}
			}

			return false;
		}

		public static String buildEmojiRegex() {
			if (!isTableValid()) {
				return null;
			}

			String regex = new String();
			for (int page = 0; page < TAGS_PAGES.length; page++) {
				for (int index = 0; index < TAGS_PAGES[page].length; index++) {
					// Each tag becomes an alternative of the form (\[tag\]) followed by a bar. The
					// brackets are escaped but the tag text is not, so tags must not contain regex
					// metacharacters.
					regex += "(\\[" + TAGS_PAGES[page][index] + "\\])" + "|";
				}
			}
			// Strips the trailing bar. Only an empty table fails the length check and returns
			// null.
			if (!regex.isEmpty() && regex.length() >= 4) {
				return regex.substring(0, regex.length() - 1);
			} else {
				return null;
			}
		}

		private static boolean isTableValid() {

			// Only the array lengths and the page count are compared, not the contents.
			if (ICON_RES_PAGE_0.length != TAGS_PAGE_0.length || ICON_RES_PAGE_1.length != TAGS_PAGE_1.length
					|| ICON_RES_PAGES.length != PAGE_COUNT || TAGS_PAGES.length != PAGE_COUNT) {

				return false;
			} else {
				return true;
			}
		}
	}

}
