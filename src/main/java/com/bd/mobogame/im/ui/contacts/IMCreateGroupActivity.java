/*
 * Reuses the friends contact list as a picker for a new group: each tap toggles a contact's pinned
 * flag, which marks it selected, and keeps selectedContacts, a horizontal strip and the confirm
 * button's count in step. On confirm, the current user's own contact and any extraContact are
 * appended and the list goes to GroupManager.createGroup, with the result handled by
 * CreateGroupResultCallback. Contact lists are filtered off the UI thread by
 * GroupMemberFilterTask, which the subclass swaps in for the parent's friend filter.
 */
package com.bd.mobogame.im.ui.contacts;

import stats.SystemUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bd.mobogame.im.widget.custom.HorizontalListScroller;
import com.bd.mobogame.im.widget.custom.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import adapter.SelectedContactsAdapter;
import app.friend.FriendManager;
import app.friend.GroupManager;
import app.model3.UserInfo;
import app.resources.AppResources.DimenIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;
import app.callback.ViewClickListener;
import app.util.ToastUtil;
import app.util.ValueCallback;
import app.util2.ThreadUtil;
import im.prefs.ImPreferences;

public class IMCreateGroupActivity extends IMFriendsContactsActivity implements AdapterView.OnItemClickListener {

    /**
     * Contacts picked so far. selfContact is added only when creation is confirmed and is taken
     * out again on the next tap.
     */
    protected List<UserInfo> selectedContacts;
    protected UserInfo selfContact;
    UserInfo extraContact;
    protected SelectedContactsAdapter selectedAdapter;
    protected HorizontalListView selectedListView;
    protected HorizontalListScroller selectedListScroller;
    /**
     * Cached size of selectedContacts; the confirm handler reads it to reject an empty selection.
     */
    protected int selectedCount;
    protected boolean selectionEnabled = false;
    protected boolean loadStarted = false;
    protected List<UserInfo> allContacts = new ArrayList();

    public IMCreateGroupActivity() {
        selectedContacts = new ArrayList();
    }

    @Override
    public int bindTitleView() {
        // Returns 4 where the parent returns 1.
        return 4;
    }

    @Override
    public void initViews() {
        // The parent call builds the list and starts loading friends; the lines after it replace
        // its title, button text and right-button listener.
        super.initViews();
        setTitle(StringIds.im_create_group_title);
        // The button starts with a count of 0.
        setRightButtonText(getResources().getString(StringIds.group_contacts_confirm_btn, 0));
        if (rightButton != null)
            rightButton.setOnClickListener(new IMCreateGroupActivity.CreateGroupClickListener());

        String myUid = ImPreferences.getUserId(getApplicationContext());
        // Own contact, looked up among friends by the stored user id.
        selfContact = FriendManager.getInstance(getApplicationContext()).getFriend(myUid);

        if (contactsList != null && contactsAdapter != null) {
            selectedListView = (HorizontalListView) findViewById(ViewIds.hlv_add_contacts);
            selectedAdapter = new SelectedContactsAdapter(this);
            selectedListView.setAdapter(selectedAdapter);
            // Item clicks now toggle selection, so the adapter's per-view clicks and the parent's
            // long-press delete are switched off.
            contactsAdapter.setViewClickListener((ViewClickListener) null);
            contactsList.setOnItemLongClickListener(null);
            contactsList.setOnItemClickListener(this);
            int height = (int) getResources().
                    getDimension(DimenIds.im_group_HorizontalListView_height);
            selectedListScroller = new HorizontalListScroller(selectedListView, height);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Blocked contacts cannot be picked.
        UserInfo contactInfo = (UserInfo) parent.getAdapter().getItem(position);
        if (contactInfo.blocked)
            return;

        contactInfo.pinned = !contactInfo.pinned;
        contactsAdapter.updateItem(contactsList, position, contactInfo);
        // Clears the own contact that an earlier confirm may have appended, so the count only
        // covers picked contacts.
        if (selectedContacts.contains(selfContact)) {
            selectedContacts.remove(selfContact);
        }

        // A contact that was selected and is now unpinned is dropped; a newly pinned one is
        // appended, so picking A then B gives [A, B] and a count of 2.
        if (selectedContacts.contains(contactInfo) && !contactInfo.pinned) {
            selectedContacts.remove(contactInfo);
        } else {
            selectedContacts.add(contactInfo);
        }

        selectedCount = selectedContacts.size();
        setRightButtonText(getResources().getString(StringIds.group_contacts_confirm_btn, selectedCount));
        selectedAdapter.setData(selectedContacts);
        // A non-empty strip scrolls so the newest pick is visible; an empty one is reset.
        if (selectedCount > 0)
            selectedListScroller.scrollToEnd(selectedAdapter);
        else
            selectedListScroller.reset();
    }

    @Override
    public synchronized void fetchContacts(List<UserInfo> list, ValueCallback<List<UserInfo>> callback) {
        if (!loadStarted) {
            loadStarted = true;
            showProgress();
        }
        ThreadUtil.executeCached(new GroupMemberFilterTask(this, list, callback));
    }

    class CreateGroupClickListener implements View.OnClickListener {

        final IMCreateGroupActivity outer = IMCreateGroupActivity.this;
        @Override
        public void onClick(View paramAnonymousView) {
            // Needs a network connection before anything else.
            if (!SystemUtils.isNetworkConnected(getApplicationContext())) {
                ToastUtil.show(getApplicationContext(), StringIds.network_canot_work, ToastUtil.LENGTH_LONG);
                return;
            }

            if (selectedCount == 0) {
                ToastUtil.show(getApplicationContext(), StringIds.toast_selected_contacts_tips, ToastUtil.LENGTH_LONG);
            } else {
                showProgress();
                // The own contact, and the extra one when set, are appended only here, after the
                // empty check.
                selectedContacts.add(selfContact);
                if (null != extraContact) {
                    selectedContacts.add(extraContact);
                }

                GroupManager.getInstance(getApplicationContext()).
                        createGroup(selectedContacts, new CreateGroupResultCallback(this));
            }
        }
    }
}
