/*
 * Process-wide hub for club state: a cache of clubs keyed by id, listeners for club events and
 * club messages, and requests to the club API. Loading goes through DataFetcher with
 * ClubListCallback, which fills clubCache; member removal goes through ClubStatusCallback. Cache
 * updates for name, logo and removal are mirrored to GroupManager so the local group record
 * follows. notifyClubChange turns incoming tip tags into status codes and sends them to the event
 * listeners.
 */
package app.club;

import android.content.Context;
import android.text.TextUtils;

import app.friend.GroupManager;
import app.model3.UserInfo;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.club.model.Club;
import app.club.model.ClubList;
import app.club.model.ClubRequest;
import app.util.TripleCallback;
import app.util.ValueCallback;

import chat.ChatMessageParser;

import im.prefs.ImPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClubManager {

	public static final int STATUS_ONE = 1;
	public static final int STATUS_TWO = 2;
	public static final int STATUS_THREE = 3;
	public static final int STATUS_FOUR = 4;
	public static final int STATUS_FIVE = 5;
	public static final int STATUS_SIX = 6;
	public static final int STATUS_SEVEN = 7;
	public static final int STATUS_EIGHT = 8;
	public static final int STATUS_NINE = 9;

	/**
	 * The application context is kept, so the singleton does not hold on to the caller's context.
	 */
	private Context context;
	private static volatile ClubManager instance;

	/**
	 * Both listener lists are plain ArrayLists with no locking; a listener must not add or remove
	 * listeners during a dispatch, because the for-each iteration would then throw
	 * ConcurrentModificationException.
	 */
	private List<ValueCallback> messageListeners = new ArrayList<ValueCallback>();

	private List<TripleCallback> eventListeners = new ArrayList<TripleCallback>();

	public static ClubManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ClubManager.class) {
				if (instance == null) {
					instance = new ClubManager(context);
				}
			}
		}
		return instance;
	}

	private ClubManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public void addEventListener(TripleCallback callback) {
		eventListeners.add(callback);
	}

	public void removeEventListener(TripleCallback callback) {
		eventListeners.remove(callback);
	}

	public void addMessageListener(ValueCallback callback) {
		messageListeners.add(callback);
	}

	public void removeMessageListener(ValueCallback callback) {
		messageListeners.remove(callback);
	}

	public void dispatchEvent(int status, String clubId, Object reason) {
		for (TripleCallback cb : eventListeners) {
			cb.accept(status, clubId, reason);
		}
	}

	public void dispatchMessage(ClubRequest msg) {
		for (ValueCallback cb : messageListeners) {
			cb.accept(msg);
		}
	}

	/**
	 * Package-private so ClubListCallback can refresh it; insertion order is kept, and put on an
	 * existing id replaces the value without moving its position.
	 */
	LinkedHashMap<String, Club> clubCache = new LinkedHashMap<String, Club>();

	public void loadClubList(ValueCallback<ClubList> callback) {
		String loginUid = ImPreferences.getUserId(context);
		// Without a logged-in user no request is made, and the callback gets the cached clubs at
		// once, on the calling thread.
		if (TextUtils.isEmpty(loginUid)) {
			if (callback != null) {
				ClubList clubList = new ClubList();
				clubList.clubs = new ArrayList<Club>(clubCache.values());
				callback.accept(clubList);
			}
			return;
		}
		// The club list URL is a format string filled with the user id.
		String url = String.format(ApiUrls.clubListUrl(), loginUid);
		RequestParams params = new RequestParams();
		params.setUrl(url);
		params.setListener(new ClubListCallback(this, callback));
		DataFetcher.getInstance(context).get(params);
	}

	/**
	 * Maps a parsed tip tag to a status code for its group id. A dismissal gives STATUS_THREE only
	 * when targetId is not the logged-in user. A removal gives STATUS_ONE when the user is among
	 * the removed members, otherwise STATUS_SEVEN. A new-member tag gives STATUS_EIGHT when the
	 * user is among the new members, otherwise STATUS_SIX. Any other tag, or a null member list,
	 * dispatches nothing.
	 */
	public void notifyClubChange(ChatMessageParser.TipTag parsedTag) {
		if (parsedTag != null) {
			String loginUid = ImPreferences.getUserId(context);
			int status = -1;
			if (parsedTag.isGroupDismiss()) {
				if (!loginUid.equals(parsedTag.targetId)) {
					status = STATUS_THREE;
				}
			} else if (parsedTag.isRemoveMember()) {
				if (parsedTag.removedMembers == null) {
					return;
				}
				boolean found = false;
				for (UserInfo user : parsedTag.removedMembers) {
					if (loginUid.equals(user.uid)) {
						found = true;
						break;
					}
				}
				if (found) {
					status = STATUS_ONE;
				} else {
					status = STATUS_SEVEN;
				}
			} else if (parsedTag.isNewMember()) {
				if (parsedTag.newMembers == null) {
					return;
				}
				boolean found = false;
				for (UserInfo user : parsedTag.newMembers) {
					if (loginUid.equals(user.uid)) {
						found = true;
						break;
					}
				}
				if (found) {
					status = STATUS_EIGHT;
				} else {
					status = STATUS_SIX;
				}
			}
			if (status != -1) {
				ClubManager.getInstance(context).dispatchEvent(status,
						parsedTag.groupId, null);
			}
		}
	}

	public void removeClub(String clubId) {
		clubCache.remove(clubId);

		// The local group with the same id is dropped too, so the cache and the group record stay
		// in step.
		GroupManager.getInstance(context).removeLocalGroup(clubId);
	}

	public void updateClubName(Club club) {
		// put overwrites the cached club with the passed object before the group name is updated.
		clubCache.put(club.id, club);

		GroupManager.getInstance(context).updateGroupName(club.id, club.name);
	}

	public void updateClubLogo(Club club) {
		clubCache.put(club.id, club);

		GroupManager.getInstance(context).updateGroupLogo(club.id, club.header);
	}

	public void clearCache() {
		clubCache.clear();
	}

	/**
	 * Posts a JSON body such as {"user_id": loginUid, "members": ["1001","1002"]}, with each uid
	 * sent as a string. The callback gets the server status, or -1 on network failure. With no
	 * logged-in user the method returns without calling it.
	 */
	public void removeMembers(List<ClubRequest> checked,
			ValueCallback<Integer> callback) {
		String loginUid = ImPreferences.getUserId(context);
		if (TextUtils.isEmpty(loginUid)) {
			return;
		}

		try {
			String url = ApiUrls.clubDeleteMsgUrl();

			JSONArray userArray = new JSONArray();
			for (ClubRequest req : checked) {
				userArray.put(String.valueOf(req.uid));
			}

			JSONObject bodyJson = new JSONObject();
			bodyJson.put("user_id", loginUid);
			bodyJson.put("members", userArray);

			RequestParams params = new RequestParams();
			params.setUrl(url);
			params.setJsonBody(bodyJson);
			params.setListener(new ClubStatusCallback(this, callback));
			DataFetcher.getInstance(context).post(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
