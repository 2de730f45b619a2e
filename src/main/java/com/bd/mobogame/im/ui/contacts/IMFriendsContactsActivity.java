/*
 * Shows the user's friend list with an add button that opens contact search and a long press that
 * asks before removing a friend. Friends are shown at once from FriendManager's memory, or else
 * FriendDatabase, while a remote load always follows. Lists are filtered on a cached background
 * thread before FriendsListUpdater gets them, and a FriendManager connection listener set here is
 * cleared on destroy. IMCreateGroupActivity extends this class and overrides several of these
 * steps.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import app.friend.FriendDatabase;
import app.friend.FriendManager;
import app.model3.UserInfo;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;
import app.util.NetworkUtils;
import app.util.ValueCallback;
import app.util2.ThreadUtil;

public class IMFriendsContactsActivity extends IMBaseContactsActivity
        implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    /**
     * True when cached friends were shown, so that an empty remote reply does not replace them
     * with the empty view.
     */
    private boolean hasLocalData = false;

    @Override
    public int bindTitleView() {
        return 1;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(StringIds.im_contacts_title);
        setRightButtonTextRes(StringIds.im_add);
        if (rightButton != null) {
            rightButton.setOnClickListener(this);
        }
        if (contactsList != null) {
            contactsList.setOnItemLongClickListener(this);
            // Listening starts before the first refresh.
            listenForChanges();
            refreshContacts();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the right button is registered as a listener here; the phone_contacts case depends
        // on the view being wired elsewhere.
        if (id == ViewIds.phone_contacts) {
            startActivity(new Intent(this, IMPhoneContactsActivity.class));
        } else if (id == ViewIds.right_btn) {
            startActivity(new Intent(this, IMSearchContactsActivity.class));
            recordEvent("add_contact_click");
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        UserInfo info = (UserInfo) parent.getAdapter().getItem(pos);
        if (info != null && contactsHelper != null) {
            NetworkUtils.showConfirmDialog(this, StringIds.dialog_title, StringIds.dialog_delete_friend, StringIds.dialog_confirm, StringIds.dialog_cancel, new RemoveFriendConfirmListener(this, info), new RemoveFriendDismissListener(this));
        }
        // Always consumes the long press so no item click follows it; the dialog needs both a
        // friend and contactsHelper.
        return true;
    }

    /**
     * Memory cache first, then the database; with neither, progress shows until
     * FriendsLoadedCallback delivers the remote list.
     */
    public void refreshContacts() {
        List<UserInfo> friends = FriendManager.getInstance(this).getFriends();
        if (friends == null || friends.isEmpty()) {
            friends = FriendDatabase.getInstance(this).getFriends();
        }
        if (friends == null || friends.isEmpty()) {
            hasLocalData = false;
            showProgress();
        } else {
            hasLocalData = true;
            showContacts(friends);
        }
        FriendManager.getInstance(this).loadFriends(new FriendsLoadedCallback(this));
    }

    void showContacts(List<UserInfo> list) {
        // An empty list shows the empty view only when nothing local was shown.
        if (list == null || list.isEmpty()) {
            if (!hasLocalData) {
                sideBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                showEmptyState();
            }
        } else {
            // Resets the adapter and filters in the background; FriendsListUpdater gets the
            // result.
            contactsList.setAdapter(contactsAdapter);
            fetchContacts(list, new FriendsListUpdater(this));
        }
    }

    public synchronized void fetchContacts(List<UserInfo> list, ValueCallback<List<UserInfo>> callback) {
        // Subclasses override this to swap in their own filter task.
        ThreadUtil.executeCached(new FriendListFilterTask(this, list, callback));
    }

    public void showEmptyState() {
        hideProgress();
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void listenForChanges() {
        // FriendManager keeps a single connection listener, which onDestroy clears.
        FriendManager.getInstance(this).setConnectionListener(new FriendAddedListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FriendManager.getInstance(this).clearConnectionListener();
    }
}
