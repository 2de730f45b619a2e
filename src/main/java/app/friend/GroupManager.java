/*
 * Coordinates group data for the signed-in user. Each network method posts a JSON body through
 * DataFetcher, and a response class updates the shared groupsById and membersByGroup maps and
 * GroupDatabase; the local-update methods change the maps and database directly. Changes are
 * announced through a single GroupChangeListener and through a list of PairCallback listeners that
 * receive an EVENT_ code and a gid from dispatchEvent. The maps are package-visible so the
 * response classes can write them, and most network methods do nothing when ImPreferences holds no
 * user id.
 */
package app.friend;

import android.content.Context;
import android.text.TextUtils;

import app.callback.GroupChangeListener;
import app.model3.GroupInfo;
import app.model3.UserInfo;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.util.PairCallback;
import app.util.ValueCallback;
import im.prefs.ImPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * In-memory cache of groups and their members, keyed by gid and backed by GroupDatabase. Insertion
 * order is kept, so getGroups lists groups in the order they were put.
 */
public class GroupManager {

    /**
     * Event codes passed as the first argument to each PairCallback by dispatchEvent; the second
     * argument is the affected gid, or an empty string for EVENT_GROUPS_LOADED.
     */
    public static final int EVENT_GROUPS_LOADED = 1;
    public static final int EVENT_GROUP_REMOVED = 2;
    public static final int EVENT_GROUP_CREATED = 3;
    public static final int EVENT_MEMBER_CHANGED = 4;
    public static final int EVENT_GROUP_UPDATED = 5;
    public static final int EVENT_MEMBERS_ADDED = 6;
    public static final int EVENT_MEMBERS_REMOVED = 7;
    public static final int EVENT_NAME_CHANGED = 8;
    public static final int EVENT_NOTICE_CHANGED = 9;

    Context context;
    /**
     * The single listener told through onGroupChanged by the createGroup reply and by removeGroup;
     * setListener replaces any previous one.
     */
    GroupChangeListener listener;

    /**
     * While true, addMembers ignores incoming additions. updateMembers sets it before posting and
     * clears it here only if building or posting the request throws.
     */
    boolean membersSyncing = false;
    /**
     * Iterated directly by dispatchEvent, so adding or removing a listener from inside a callback
     * during a dispatch makes the ArrayList iterator throw ConcurrentModificationException.
     */
    private List<PairCallback> listeners = new ArrayList<>();

    LinkedHashMap<String, GroupInfo> groupsById = new LinkedHashMap<>();
    LinkedHashMap<String, List<UserInfo>> membersByGroup = new LinkedHashMap<>();

    private volatile static GroupManager instance;

    public GroupManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile instance; the application context is kept so the
     * singleton does not hold an Activity.
     */
    public static GroupManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GroupManager.class) {
                if (instance == null) {
                    instance = new GroupManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setListener(GroupChangeListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    public void addListener(PairCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(PairCallback listener) {
        listeners.remove(listener);
    }

    public void dispatchEvent(int type, String gid) {
        if (listeners != null) {
            for (PairCallback l : listeners) {
                l.accept(type, gid);
            }
        }
    }

    /**
     * Empties both memory maps and every table in GroupDatabase.
     */
    public void clearCache() {
        groupsById.clear();
        membersByGroup.clear();
        GroupDatabase.getInstance(context).clearAll();
    }

    public boolean isCurrentUser(String uid) {
        return uid.equals(ImPreferences.getUserId(context));
    }

    public void removeGroup(String gid) {
        if (!isCurrentUser(gid)) {
            groupsById.remove(gid);
            membersByGroup.remove(gid);
            GroupDatabase.getInstance(context).deleteGroup(gid);
            if (listener != null) {
                listener.onGroupChanged(gid);
            }
        }
        // EVENT_GROUP_REMOVED is dispatched even when the branch above left the cache and database
        // untouched.
        dispatchEvent(EVENT_GROUP_REMOVED, gid);
    }

    public void addMembers(String gid, List<UserInfo> users) {
        // Additions are dropped while an updateMembers request is pending.
        if (isCurrentUser(gid) || membersSyncing) {
            return;
        }
        List<UserInfo> list = membersByGroup.get(gid);
        if (list == null) {
            list = new ArrayList<>();
        }
        // The new users are appended to the cached list, or to a new one, and announced at once.
        // The full fetch that follows then replaces the list through GroupMembersCallback and
        // announces EVENT_MEMBERS_ADDED again.
        list.addAll(users);
        membersByGroup.put(gid, list);
        dispatchEvent(EVENT_MEMBERS_ADDED, gid);
        //获取群成员
        fetchGroupMembers(gid, 0, new GroupMembersCallback(this, gid));
    }

    public void removeMembers(String gid, List<UserInfo> users) {
        if (isCurrentUser(gid)) return;
        List<UserInfo> list = membersByGroup.get(gid);
        if (list != null) {
            // Matches by uid, not by object identity, so a passed UserInfo with the same uid
            // removes the cached one. The database removal below runs even when no list is cached.
            List<UserInfo> removes = new ArrayList<>();
            for (UserInfo user : list) {
                for (UserInfo r : users) {
                    if (user.uid.equals(r.uid)) {
                        removes.add(user);
                    }
                }
            }
            list.removeAll(removes);
        }
        GroupDatabase.getInstance(context).removeMembers(users);
        dispatchEvent(EVENT_MEMBERS_REMOVED, gid);
    }

    /**
     * Drops the cached group so the next findGroup reads it from GroupDatabase, and deletes this
     * user's member row.
     */
    public void saveGroupMember(String gid, UserInfo user) {
        groupsById.remove(gid);
        List<UserInfo> users = new ArrayList<>();
        users.add(user);
        GroupDatabase.getInstance(context).removeMembers(users);
        dispatchEvent(EVENT_MEMBER_CHANGED, gid);
    }

    /**
     * If the group is not cached, a new GroupInfo holding only gid and name is cached and written.
     * The cache and database write are skipped when the name is unchanged, but EVENT_NAME_CHANGED
     * is dispatched either way, and name must not be null since equals is called on it.
     */
    public void saveGroupName(String gid, String name) {
        GroupInfo group = groupsById.get(gid);
        if (group == null) {
            group = new GroupInfo();
        }
        if (!name.equals(group.name)) {
            group.gid = gid;
            group.name = name;
            groupsById.put(gid, group);
            GroupDatabase.getInstance(context).updateGroup(group);
        }
        dispatchEvent(EVENT_NAME_CHANGED, gid);
    }

    /**
     * Same flow as saveGroupName for the logo field, dispatching EVENT_GROUP_UPDATED; logo must
     * not be null.
     */
    public void saveGroupLogo(String gid, String logo) {
        GroupInfo group = groupsById.get(gid);
        if (group == null) {
            group = new GroupInfo();
        }
        if (!logo.equals(group.logo)) {
            group.gid = gid;
            group.logo = logo;
            groupsById.put(gid, group);
            GroupDatabase.getInstance(context).updateGroup(group);
        }
        dispatchEvent(EVENT_GROUP_UPDATED, gid);
    }

    public void createGroup(List<UserInfo> users, ValueCallback<String> callback) {
        final String myId = ImPreferences.getUserId(context);
        if (TextUtils.isEmpty(myId)) {
            return;
        }
        try {
            String url = ApiUrls.groupCreateUrl();
            StringBuffer sb = new StringBuffer();
            JSONArray array = new JSONArray();
            // Every uid goes into members, but only the first three display names are joined, each
            // followed by "、". For users A, B, C and D the buffer becomes "A、B、C、".
            for (int i = 0, size = users.size(); i < size; i++) {
                UserInfo user = users.get(i);
                array.put(user.uid);
                if (i < 3) {
                    sb.append(user.getDisplayName() + "、");
                }
            }
            // Cutting the last character drops the trailing separator, turning "A、B、C、" into
            // "A、B、C". With an empty user list substring(0, -1) throws, the exception is printed,
            // and neither a request nor the callback follows.
            final String gname = sb.substring(0, sb.length() - 1).toString();
            JSONObject json = new JSONObject();
            json.put("owner", myId);
            json.put("name", gname);
            json.put("members", array);
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(json);
            params.setListener(new CreateGroupCallback(this, myId, gname, users, callback));
            DataFetcher.getInstance(context).post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached list itself, or null if none is cached for gid, so changes to it change
     * the cache.
     */
    public List<UserInfo> getGroupMembers(String gid) {
        return membersByGroup.get(gid);
    }

    /**
     * A fresh list in insertion order; editing it does not touch the map, though the GroupInfo
     * objects are shared.
     */
    public List<GroupInfo> getGroups() {
        return new ArrayList<>(groupsById.values());
    }

    public void fetchGroups(ValueCallback<List<GroupInfo>> callback) {
        final String uid = ImPreferences.getUserId(context);
        if (TextUtils.isEmpty(uid)) return;
        try {
            String url = String.format(ApiUrls.groupListUrl());
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(json);
            params.setListener(new FetchGroupsCallback(this, callback));
            DataFetcher.getInstance(context).post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * count is passed through to GroupMembersPageCallback and is not sent in the request body.
     */
    public void fetchGroupMembers(String gid, int count, ValueCallback<List<UserInfo>> callback) {
        final String uid = ImPreferences.getUserId(context);
        if (TextUtils.isEmpty(uid)) return;
        try {
            String url = ApiUrls.groupMembersUrl();
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("gid", gid);
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(json);
            params.setListener(new GroupMembersPageCallback(this, gid, count, callback));
            DataFetcher.getInstance(context).post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the club members URL rather than the group one; pageNum is not sent, only passed to
     * ClubMembersPageCallback.
     */
    public void fetchGroupMemberPage(String gid, int pageNum, ValueCallback<List<UserInfo>> callback) {
        final String uid = ImPreferences.getUserId(context);
        if (TextUtils.isEmpty(uid)) return;
        try {
            String url = ApiUrls.clubMembersUrl();
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("gid", gid);
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(json);
            params.setListener(new ClubMembersPageCallback(this, gid, pageNum, callback));
            DataFetcher.getInstance(context).post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the owner from GroupDatabase, not the cache, and returns it only when it equals the
     * stored user id. In every other case, including when no user id is stored, it returns "".
     */
    public String getGroupOwner(String gid) {
        String uid = ImPreferences.getUserId(context);
        String owner = GroupDatabase.getInstance(context).getGroupOwner(gid);
        return TextUtils.isEmpty(uid) || !uid.equals(owner) ? "" : owner;
    }

    /**
     * Sends fuid as the owner field; unlike the other network methods, it does not check for a
     * stored user id.
     */
    public void dismissGroup(String fuid, String gid, ValueCallback<Integer> callback) {
        try {
            String url = String.format(ApiUrls.groupDismissUrl());
            JSONObject json = new JSONObject();
            json.put("gid", gid);
            json.put("owner", fuid);
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(json);
            params.setListener(new GroupDismissCallback(this, gid, callback));
            DataFetcher.getInstance(context).post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateGroupInfo(String gid, String gname, int mute, ValueCallback<Integer> callback) {
        final String uid = ImPreferences.getUserId(context);
        if (TextUtils.isEmpty(uid)) return;
        try {
            String url = String.format(ApiUrls.groupSettingUrl());
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("gid", gid);
            json.put("name", gname);
            // The mute argument is sent under the notice key.
            json.put("notice", mute);
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(json);
            params.setListener(new RemarkUpdateCallback(this, gid, gname, mute, callback));
            DataFetcher.getInstance(context).post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void quitGroup(String gid, ValueCallback<Integer> callback) {
        final String uid = ImPreferences.getUserId(context);
        if (TextUtils.isEmpty(uid)) return;
        try {
            String url = String.format(ApiUrls.groupLeaveUrl());
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("gid", gid);
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(json);
            params.setListener(new GroupQuitCallback(this, gid, callback));
            DataFetcher.getInstance(context).post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the group from both maps and the database without notifying any listener or
     * dispatching an event, unlike removeGroup.
     */
    public void removeLocalGroup(String gid) {
        groupsById.remove(gid);
        membersByGroup.remove(gid);
        GroupDatabase.getInstance(context).deleteGroup(gid);
    }

    public void updateMembers(int ctype, String gid, List<UserInfo> users, ValueCallback<String> callback) {
        final String myId = ImPreferences.getUserId(context);
        if (TextUtils.isEmpty(myId)) return;
        try {
            String url = ApiUrls.groupJoinUrl();
            // ctype 0, and any value other than 1, uses the group join URL; 1 uses the club invite
            // URL.
            if (ctype == 0) {
                url = ApiUrls.groupJoinUrl();
            } else if (ctype == 1) {
                url = ApiUrls.clubInviteUrl();
            }
            JSONArray array = new JSONArray();
            for (UserInfo user : users) {
                array.put(user.uid);
            }
            JSONObject json = new JSONObject();
            json.put("gid", gid);
            json.put("uid", myId);
            json.put("members", array);
            membersSyncing = true;
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(json);
            params.setListener(new AddMembersCallback(this, ctype, gid, users, callback));
            DataFetcher.getInstance(context).post(params);
        } catch (Exception e) {
            e.printStackTrace();
            membersSyncing = false;
        }
    }

    public void syncMembers(int ctype, String gid, List<UserInfo> users, ValueCallback<String> callback) {
        final String myId = ImPreferences.getUserId(context);
        if (TextUtils.isEmpty(myId)) return;
        try {
            String url = ApiUrls.groupRemoveUrl();
            // Same ctype rule as updateMembers, applied to the remove URLs; here the caller's id
            // goes under owner rather than uid.
            if (ctype == 0) {
                url = ApiUrls.groupRemoveUrl();
            } else if (ctype == 1) {
                url = ApiUrls.clubRemoveUrl();
            }
            JSONArray array = new JSONArray();
            for (UserInfo user : users) {
                array.put(user.uid);
            }
            JSONObject json = new JSONObject();
            json.put("gid", gid);
            json.put("owner", myId);
            json.put("members", array);
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(json);
            params.setListener(new RemoveMembersCallback(this, gid, users, callback));
            DataFetcher.getInstance(context).post(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the cache first and falls back to GroupDatabase, but a group read from the database
     * is not put into the cache. Any exception yields null.
     */
    public GroupInfo findGroup(String gid) {
        GroupInfo group = null;
        try {
            group = groupsById.get(gid);
            if (group == null) {
                group = GroupDatabase.getInstance(context).getGroup(gid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return group;
    }

    /**
     * Searches only the cached list, by uid, and returns null when the group has no cached list or
     * nothing matches.
     */
    public UserInfo findMember(String gid, String uid) {
        List<UserInfo> members = membersByGroup.get(gid);
        if (members != null) {
            for (UserInfo u : members) {
                if (u.uid.equals(uid)) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * Only cached groups are changed; for an uncached gid neither memory nor the database is
     * touched, and no event is sent.
     */
    public void updateGroupName(String gid, String name) {
        GroupInfo group = groupsById.get(gid);
        if (group != null) {
            group.name = name;
            groupsById.put(gid, group);
            GroupDatabase.getInstance(context).updateGroup(group);
        }
    }

    public void updateGroupLogo(String gid, String logo) {
        GroupInfo group = groupsById.get(gid);
        if (group != null) {
            group.logo = logo;
            groupsById.put(gid, group);
            GroupDatabase.getInstance(context).updateGroup(group);
        }
    }

    public void updateMember(String gid, UserInfo user) {
        if (TextUtils.isEmpty(gid) || user == null) {
            return;
        }
        List<UserInfo> list = membersByGroup.get(gid);
        if (list != null) {
            // Replaces the matching member by removing it and appending the new object, so that
            // member moves to the end of the list. The break leaves the loop right after the list
            // changes, before the iterator would throw ConcurrentModificationException.
            for (UserInfo u : list) {
                if (u.uid.equals(user.uid)) {
                    list.remove(u);
                    list.add(user);
                    break;
                }
            }
            // Removing and re-putting moves gid to the end of the map's insertion order, where a
            // plain put on an existing key would keep its position. The member is saved to the
            // database even if no uid matched.
            membersByGroup.remove(gid);
            membersByGroup.put(gid, list);
            GroupDatabase.getInstance(context).saveMember(user);
        }
    }
}
