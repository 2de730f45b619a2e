/*
 * Keeps the logged-in user's friends in an in-memory LinkedHashMap backed by FriendDatabase, and
 * talks to the friend endpoints through DataFetcher. Each network method builds a JSON body,
 * usually with the logged-in uid from ImPreferences, posts it, and hands the reply to a
 * ResponseListener object in this package that updates friendMap, the database or listeners before
 * calling the caller's callback. switchUser starts things off: it wipes stored data when the user
 * changes and runs InitLoadTask, which fills the map from the database and then asks the server.
 * Phone contacts flow through uploadPhoneList, MergeRemoteCallback and finishLoad.
 */
package app.friend;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.SyncListener;
import app.callback.UserCallback;
import app.club.ClubManager;
import app.model3.UserInfo;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.ImChatManager;
import app.util.ActionListener;
import app.util.PairCallback;
import app.util.ValueCallback;
import app.util2.ThreadUtil;
import im.prefs.ImPreferences;

public class FriendManager {

    private static volatile FriendManager instance;

    private static final int MODE_LOCAL = 0;

    private static final int MODE_REMOTE = 1;

    /**
     * Told about each friend created by addFriend; only one can be set at a time.
     */
    private UserCallback connectionListener;

    /**
     * Only one sync listener is held; markSynced does nothing while it is null.
     */
    private SyncListener syncListener;

    /**
     * Copy-on-write, so a listener may add or remove listeners while notifyChanged is iterating;
     * the loop sees the list as it was when it began.
     */
    private List<ActionListener> changeListeners = new CopyOnWriteArrayList<ActionListener>();

    /**
     * A plain ArrayList, unlike changeListeners: adding or removing during notifyResult's loop
     * throws ConcurrentModificationException.
     */
    private List<ValueCallback> resultListeners = new ArrayList<ValueCallback>();

    /**
     * Orders friend and contact lists before they are cached or saved; callbacks in this package
     * reach it directly.
     */
    protected com.bd.mobogame.im.widget.sortlist.LetterComparator sorter = new com.bd.mobogame.im.widget.sortlist.LetterComparator();

    /**
     * The application context when built through getInstance; callbacks and tasks in this package
     * read it directly.
     */
    Context context;

    /**
     * Friends keyed by uid. Insertion order is kept, so entries first added from a sorted list
     * keep that order, and re-putting an existing key keeps its original position.
     */
    LinkedHashMap<String, UserInfo> friendMap = new LinkedHashMap<String, UserInfo>();

    public FriendManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field ensures one instance; only the first caller's
     * context is used, reduced to its application context.
     */
    public static FriendManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FriendManager.class) {
                if (instance == null) {
                    instance = new FriendManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setConnectionListener(UserCallback listener) {
        this.connectionListener = listener;
    }

    public void clearConnectionListener() {
        if (connectionListener != null) {
            connectionListener = null;
        }
    }

    public void setSyncListener(SyncListener listener) {
        this.syncListener = listener;
    }

    public void clearSyncListener() {
        if (syncListener != null) {
            syncListener = null;
        }
    }

    public void addChangeListener(ActionListener listener) {
        changeListeners.add(listener);
    }

    public void addResultListener(ValueCallback listener) {
        resultListeners.add(listener);
    }

    public void removeChangeListener(ActionListener listener) {
        changeListeners.remove(listener);
    }

    public void removeResultListener(ValueCallback listener){
        resultListeners.remove(listener);
    }

    /**
     * Runs each change listener synchronously on the caller's thread.
     */
    public void notifyChanged() {
        for (ActionListener listener : changeListeners) {
            listener.onAction();
        }
    }

    public void notifyResult(String result){
        for (ValueCallback listener : resultListeners){
            listener.accept(result);
        }
    }

    /**
     * userId must not be null. When it differs from the stored id, all cached and stored friend,
     * group and club data is wiped before the new id is saved, so nothing from the previous
     * account remains. InitLoadTask is handed to ThreadUtil.executeCached either way.
     */
    public void switchUser(String userId) {
        if (!userId.equals(ImPreferences.getUserId(context))) {
            clearUserData();
            ImPreferences.setUserId(context, userId);
        }
        ThreadUtil.executeCached(new InitLoadTask(this));
    }

    /**
     * Memory first, then every FriendDatabase table, then the group and club caches.
     */
    private void clearUserData() {
        friendMap.clear();
        FriendDatabase.getInstance(context).clearAllTables();
        GroupManager.getInstance(context).clearCache();
        ClubManager.getInstance(context).clearCache();
    }

    /**
     * With no sync listener the request status is left untouched; with one, the status is set to 0
     * in the database before onSync runs.
     */
    public void markSynced(String friendUid, String friendName, String message) {
        if (syncListener != null) {
            FriendDatabase.getInstance(context).updateRequestStatus(friendUid, 0);
            syncListener.onSync();
        }
    }

    /**
     * The database row is reset to 0 even when the friend is not cached.
     */
    public void resetStatus(String friendUid) {
        UserInfo friend = friendMap.get(friendUid);
        if (friend != null) {
            friend.status = 0;
            friendMap.put(friendUid, friend);
        }
        FriendDatabase.getInstance(context).updateFriendStatus(friendUid, 0);
    }

    /**
     * Builds a new friend with status 1 and sort letter "#", replacing any cached entry for the
     * uid, saves it to the database and passes it to the connection listener.
     */
    public void addFriend(String friendUid,
                          String nick,
                          String avatar,
                          String phone,
                          String signature,
                          int sex,
                          int coin) {
        UserInfo info = new UserInfo();
        info.uid = friendUid;
        info.nick = nick;
        info.avatar = avatar;
        info.sortLetter = "#";
        info.phone = phone;
        info.signature = signature;
        info.sex = sex;
        info.coin = coin;
        info.status = 1;
        friendMap.put(friendUid, info);
        FriendDatabase.getInstance(context).saveFriend(info);
        if (connectionListener != null) {
            connectionListener.onUser(info);
        }
    }

    /**
     * Also replaces the stored request entry for this friend, which saveFriend does not do.
     */
    public void updateFriend(UserInfo friend) {
        friendMap.put(friend.uid, friend);
        FriendDatabase.getInstance(context).saveFriend(friend);
        FriendDatabase.getInstance(context).replaceRequest(friend);
    }

    public void saveFriend(UserInfo friend) {
        friendMap.put(friend.uid, friend);
        FriendDatabase.getInstance(context).updateFriend(friend);
    }

    /**
     * Removes the friend from memory, the database and the chat manager, in that order.
     */
    public void removeFriend(String uid) {
        friendMap.remove(uid);
        FriendDatabase.getInstance(context).deleteFriend(uid);
        ImChatManager.getInstance().deleteFriend(uid);
    }

    /**
     * Looks in memory first, then the database; a database hit is cached so the next call skips
     * the query. Returns null when neither has it.
     */
    public UserInfo getFriend(String uid) {
        UserInfo friend = friendMap.get(uid);
        if (friend == null) {
            friend = FriendDatabase.getInstance(context).findFriend(uid);
            if (friend != null) {
                friendMap.put(uid, friend);
            }
        }
        return friend;
    }

    /**
     * A new list each call, so callers can sort or change it without touching the cache; the
     * UserInfo objects themselves are shared.
     */
    public List<UserInfo> getFriends() {
        return new ArrayList<UserInfo>(friendMap.values());
    }

    /**
     * With no logged-in user, or if building the request throws, nothing is sent and the callback
     * is never called.
     */
    public void loadFriends(ValueCallback<List<UserInfo>> callback) {
        String loginedUid = ImPreferences.getUserId(context);
        if (!TextUtils.isEmpty(loginedUid)) {
            try {
                String friendApi = String.format(ApiUrls.friendListUrl());
                JSONObject body = new JSONObject();
                body.put("uid", loginedUid);
                RequestParams params = new RequestParams();
                params.setUrl(friendApi);
                params.setJsonBody(body);
                params.setListener(new FetchListCallback(this, callback));
                DataFetcher.getInstance(context).post(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike loadFriends, this calls back with null when no user is logged in. force sends
     * clear=1, otherwise 0, and ReloadListCallback saves the reply as requests without touching
     * friendMap.
     */
    public void syncFriends(boolean force, ValueCallback<List<UserInfo>> callback) {
        String loginedUid = ImPreferences.getUserId(context);
        if (TextUtils.isEmpty(loginedUid)) {
            if (callback != null) {
                callback.accept(null);
            }
        } else {
            try {
                String friendApi = ApiUrls.friendHistoryUrl();
                JSONObject body = new JSONObject();
                body.put("uid", loginedUid);
                body.put("clear", force ? 1 : 0);
                RequestParams params = new RequestParams();
                params.setUrl(friendApi);
                params.setJsonBody(body);
                params.setListener(new ReloadListCallback(this, callback));
                DataFetcher.getInstance(context).post(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The work is handed to a ContactsLoader through ThreadUtil.executeCached.
     */
    public void loadLocalFriends(ValueCallback<List<UserInfo>> callback) {
        ThreadUtil.executeCached(new ContactsLoader(this, callback));
    }

    /**
     * The body carries the logged-in uid and the keyword under key; FriendSearchCallback gets the
     * reply.
     */
    public void searchFriends(String uid, String keyword, ValueCallback<List<UserInfo>> callback) {
        String loginedUid = ImPreferences.getUserId(context);
        if (!TextUtils.isEmpty(loginedUid)) {
            try {
                String friendApi = String.format(ApiUrls.friendSearchUrl());
                JSONObject body = new JSONObject();
                body.put("uid", loginedUid);
                body.put("key", keyword);
                RequestParams params = new RequestParams();
                params.setUrl(friendApi);
                params.setJsonBody(body);
                params.setListener(new FriendSearchCallback(this, callback));
                DataFetcher.getInstance(context).post(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts uid and fuid to the endpoint from friendRemoveRequestUrl; StatusCallback turns the
     * reply into the integer given to the callback.
     */
    public void queryFriendStatus(String friendUid, ValueCallback<Integer> callback) {
        String loginedUid = ImPreferences.getUserId(context);
        if (!TextUtils.isEmpty(loginedUid)) {
            try {
                String friendApi = String.format(ApiUrls.friendRemoveRequestUrl());
                JSONObject body = new JSONObject();
                body.put("uid", loginedUid);
                body.put("fuid", friendUid);
                RequestParams params = new RequestParams();
                params.setUrl(friendApi);
                params.setJsonBody(body);
                params.setListener(new StatusCallback(this, callback));
                DataFetcher.getInstance(context).post(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the caller's uid instead of reading preferences, so it posts with no login check. A
     * null phone or remark leaves that key out, as JSONObject.put with a null value removes the
     * key.
     */
    public void updateRemoteFriend(String loginedUid, UserInfo friend, ValueCallback<Integer> callback) {
        try {
            String friendApi = String.format(ApiUrls.friendAddUrl());
            JSONObject body = new JSONObject();
            body.put("uid", loginedUid);
            body.put("fuid", friend.uid);
            body.put("phone", friend.phone);
            body.put("remark", friend.remark);
            RequestParams params = new RequestParams();
            params.setUrl(friendApi);
            params.setJsonBody(body);
            params.setListener(new StatusReportCallback(this, callback));
            DataFetcher.getInstance(context).post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * status travels as op; StatusErrorCallback reports through a callback that takes a result and
     * an exception.
     */
    public void operateFriend(String friendUid,
                              int status,
                              PairCallback<Integer, Exception> callback) {
        String loginedUid = ImPreferences.getUserId(context);
        if (!TextUtils.isEmpty(loginedUid)) {
            try {
                String friendApi = ApiUrls.friendResponseUrl();
                JSONObject body = new JSONObject();
                body.put("uid", loginedUid);
                body.put("fuid", friendUid);
                body.put("op", status);
                RequestParams params = new RequestParams();
                params.setUrl(friendApi);
                params.setJsonBody(body);
                params.setListener(new StatusErrorCallback(this, callback));
                DataFetcher.getInstance(context).post(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts to the same endpoint as updateRemoteFriend, with empty phone and remark, and
     * StatusNotifyCallback handles the reply.
     */
    public void deleteRemoteFriend(String friendUid, ValueCallback<Integer> callback) {
        String loginedUid = ImPreferences.getUserId(context);
        if (!TextUtils.isEmpty(loginedUid)) {
            try {
                String friendApi = String.format(ApiUrls.friendAddUrl());
                JSONObject body = new JSONObject();
                body.put("uid", loginedUid);
                body.put("fuid", friendUid);
                body.put("phone", "");
                body.put("remark", "");
                RequestParams params = new RequestParams();
                params.setUrl(friendApi);
                params.setJsonBody(body);
                params.setListener(new StatusNotifyCallback(this, callback));
                DataFetcher.getInstance(context).post(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No login check: any uid can be fetched. FetchFriendCallback caches the result and refreshes
     * the stored user name when uid is the logged-in user.
     */
    public void fetchFriendInfo(String uid, ValueCallback callback) {
        try {
            String friendApi = String.format(ApiUrls.friendDetailUrl());
            JSONObject body = new JSONObject();
            body.put("uid", uid);
            RequestParams params = new RequestParams();
            params.setUrl(friendApi);
            params.setJsonBody(body);
            params.setListener(new FetchFriendCallback(this, uid, callback));
            DataFetcher.getInstance(context).post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * localList must not be null. With no logged-in user or an empty list, the contacts skip the
     * server and go straight to finishLoad, as they also do if building the request throws.
     * Otherwise every contact's phone goes into phonelist, in list order, and MergeRemoteCallback
     * merges the reply.
     */
    public void uploadPhoneList(List<UserInfo> localList, ValueCallback<List<UserInfo>> callback) {
        String loginedUid = ImPreferences.getUserId(context);
        if (TextUtils.isEmpty(loginedUid) || localList.isEmpty()) {
            finishLoad(localList, callback);
        } else {
            try {
                String friendApi = String.format(ApiUrls.friendProfileUrl());
                JSONArray phoneList = new JSONArray();
                for (UserInfo info : localList) {
                    phoneList.put(info.phone);
                }
                JSONObject body = new JSONObject();
                body.put("uid", loginedUid);
                body.put("phonelist", phoneList);
                RequestParams params = new RequestParams();
                params.setUrl(friendApi);
                params.setJsonBody(body);
                params.setListener(new MergeRemoteCallback(this, localList, callback));
                DataFetcher.getInstance(context).post(params);
            } catch (Exception e) {
                e.printStackTrace();
                finishLoad(localList, callback);
            }
        }
    }

    /**
     * The list must be modifiable, since Collections.sort reorders it in place before it is saved
     * as contacts. The callback runs later in a ListNotifyTask passed to ThreadUtil.post, and is
     * skipped entirely when null.
     */
    void finishLoad(List<UserInfo> contacts, ValueCallback<List<UserInfo>> callback) {
        Collections.sort(contacts, sorter);
        FriendDatabase.getInstance(context).saveContacts(contacts);
        if (callback != null) {
            ThreadUtil.post(new ListNotifyTask(this, callback, contacts));
        }
    }

}
