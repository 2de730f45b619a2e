/*
 * Provides a per-install device identifier plus small helpers for language, date formatting,
 * avatar loading and a text check. The identifier is cached in a static field and falls back to
 * the value stored in preferences. Only when both are empty is a new one created under a lock and
 * saved, so later calls and restarts reuse it.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evsavel.starpoker.ui.base.AppHelper;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo {

	/**
	 * Shared by both identifier getters, so whichever runs first on a fresh install decides the
	 * stored format.
	 */
	private static volatile String cachedId = null;
	private static final Object lock = new Object();

	public static String getDeviceId(Context context) {
		if (TextUtils.isEmpty(cachedId)) {
			String storedId = AppPrefs.getAppUuid(context);
			if (!TextUtils.isEmpty(storedId)) cachedId = storedId;
			if (TextUtils.isEmpty(cachedId)) {
				synchronized (lock) {
					// Rechecked inside the lock so that two threads do not each generate and store
					// a different value.
					if (TextUtils.isEmpty(cachedId)) {
						cachedId = buildDeviceId(context);
						AppPrefs.setAppUuid(context, cachedId);
					}
				}
			}
		}
		return cachedId;
	}
	public static String getOrCreateDeviceId(Context context) {
		if (TextUtils.isEmpty(cachedId)) {
			String storedId = AppPrefs.getAppUuid(context);
			if (!TextUtils.isEmpty(storedId)) cachedId = storedId;
			if (TextUtils.isEmpty(cachedId)) {
				synchronized (lock) {
					if (TextUtils.isEmpty(cachedId)) {
						// Stores the plain UUID, unlike getDeviceId, which stores the combined
						// form.
						cachedId = readDeviceId(context);
						AppPrefs.setAppUuid(context, cachedId);
					}
				}
			}
		}
		return cachedId;
	}

	public static String buildDeviceId(Context context) {
		String uuid = readDeviceId(context);
		String  Id = DeviceIdSource.getExtraId(context);
		if(TextUtils.isEmpty(Id)) Id = "0";
		// Example: UUID u and extra id "123" give "u|321"; an empty extra id gives "u|0".
		String reversedId = new StringBuffer(Id).reverse().toString();
		return uuid + '|' + reversedId;
	}
	private static String readDeviceId(Context context) {
		return DeviceIdSource.getUuid(context);
	}

	/**
	 * Get ISO 639-1 or 639-2 language code of the device
	 * @return lowercase two-letter or three-letter language code
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String formatDate(long ms, String formatPattern) {
		Date d = new Date(ms);
		// Uses the default locale for month and day names.
		SimpleDateFormat format = new SimpleDateFormat(formatPattern);
		return format.format(d);
	}

	public static void loadUserAvatar(Context context, ImageView mAvatar) {
		if (context == null) return;
		if (mAvatar == null) return;
		if (context.getResources() == null) return;
		if(AppHelper.getUserInfo().size()!=0) {
			// A missing picture name is passed on as "-1".
			HeadImgLoader.showAvatar(context,
					AppHelper.getUserInfo().get("sex").toString(),
					AppHelper.getUserInfo().get("head_pic_name") == null ? "-1" : AppHelper.getUserInfo().get("head_pic_name").toString(),
					mAvatar);
		}
	}

	public static final int CHECK_PASSED = 0;
	public static final int CHECK_EMPTY = -1;
	public static final int CHECK_UNKNOWN = -2;

	/**
	 * Returns CHECK_EMPTY for empty text and CHECK_UNKNOWN for text containing "@%" or any
	 * character outside the Basic Multilingual Plane, such as most emoji; all other text gets
	 * CHECK_PASSED.
	 */
	public static int checkTextEncoding(String text) {
		if (text.isEmpty()) {
			return CHECK_EMPTY;
		}

		if (text.contains("@%")) {
			return CHECK_UNKNOWN;
		}

		try {
			// contains emoji? (4-byte UTF-8 sequence)
			byte[] data = text.getBytes("UTF-8");
			for (byte aData : data) {
				int b = (aData & 0xF0);
				// A byte whose top four bits are all set begins a four-byte UTF-8 sequence.
				if (b == 0xF0) {
					return CHECK_UNKNOWN;
				}
			}
		} catch (UnsupportedEncodingException e) {
			return CHECK_UNKNOWN;
		}

		return CHECK_PASSED;
	}
}
