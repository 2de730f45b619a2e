/*
 * Contact picker that adds chosen contacts to an existing group or club. onCreate reads the group
 * id, type and member limit from the intent and loads the current members from GroupManager.
 * Contacts are filtered on a background thread, and blocked contacts cannot be picked. The confirm
 * button checks the network, a non-empty selection and the member limit before asking GroupManager
 * to update the members.
 */
package com.bd.mobogame.im.ui.contacts;

import stats.SystemUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import app.friend.GroupManager;
import app.model3.UserInfo;
import app.resources.AppResources.StringIds;
import app.util2.ThreadUtil;
import app.util.ToastUtil;
import app.util.ValueCallback;

public class IMAddContactsToGroupActivity extends IMCreateGroupActivity {

    /**
     * Used as the member limit when the intent carries no total_count.
     */
    private static final int DEFAULT_TOTAL_COUNT = 1000;
    private int totalCount = 0;
    protected String groupId;
    protected int groupType;
    protected List<UserInfo> contacts;

    @Override
    public int bindTitleView() {
        return 5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("ext_group_Id");
        groupType = getIntent().getIntExtra("ext_group_type", 0);
        totalCount = getIntent().getIntExtra("total_count", DEFAULT_TOTAL_COUNT);
        // contacts holds the group's current members and feeds the limit check; it may be null,
        // which that check allows for.
        contacts = GroupManager.getInstance(this).getGroupMembers(groupId);
    }

    @Override
    public void initViews() {
        super.initViews();
        showProgress();
        setTitle(StringIds.im_add_contacts_title);
        String selectStr = getResources().getString(
                StringIds.group_contacts_confirm_btn, 0);
        setRightButtonText(selectStr);
        if (rightButton != null) {
            rightButton.setOnClickListener(new ConfirmClickListener());
        }
    }

    @Override
    public synchronized void fetchContacts(List<UserInfo> contacts,
                                              final ValueCallback<List<UserInfo>> callback) {
        // The contacts argument, which shadows the field of the same name, is what
        // FilterContactsTask receives along with the callback.
        ThreadUtil.executeCached(new FilterContactsTask(this, contacts, callback));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfo contact = (UserInfo) parent.getAdapter().getItem(position);
        // Taps on blocked contacts never reach the superclass's selection handling.
        if (!contact.blocked) {
            super.onItemClick(parent, view, position, id);
        }
    }

    class ConfirmClickListener implements android.view.View.OnClickListener {

        final IMAddContactsToGroupActivity activity = IMAddContactsToGroupActivity.this;

        @Override
        public void onClick(View v) {
            if(!SystemUtils.isNetworkConnected(getApplicationContext())) {
                ToastUtil.show(getApplicationContext(), StringIds.network_canot_work, ToastUtil.LENGTH_LONG);
            } else if (selectedCount == 0) {
                ToastUtil.show(getApplicationContext(),
                        StringIds.toast_selected_contacts_tips, ToastUtil.LENGTH_LONG);
            } else if (contacts != null && contacts.size() + selectedCount > totalCount) {
                int toastId = groupType == 0 ? StringIds.toast_group_count_limit :
                        StringIds.toast_club_count_limit;
                ToastUtil.show(getApplicationContext(), toastId, ToastUtil.LENGTH_LONG);
            } else {
                showProgress();
                GroupManager.getInstance(getApplicationContext()).updateMembers(
                        groupType,
                        groupId,
                        selectedContacts,
                        new AddToGroupCallback(this)
                );
            }
        }
    }
}
