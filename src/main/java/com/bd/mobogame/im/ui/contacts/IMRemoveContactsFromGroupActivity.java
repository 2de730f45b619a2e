/*
 * Screen for removing members from a group. initViews reads the group id, type and display mode
 * from the intent and lists the group's members with every member unpinned. Tapping a row toggles
 * its pinned flag and updates selectedContacts, the count on the confirm button and the horizontal
 * strip of chosen members. Confirm sends the selection to GroupManager.syncMembers, and
 * RemoveMembersCallback returns the group id and type to the caller.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import adapter.SelectedContactHolder;
import adapter.SelectedContactsAdapter;
import app.friend.GroupManager;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.util.ToastUtil;
import com.bd.mobogame.im.widget.custom.HorizontalListScroller;
import com.bd.mobogame.im.widget.custom.HorizontalListView;
import im.prefs.ImPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除群成员
 */
public class IMRemoveContactsFromGroupActivity extends IMBaseContactsActivity implements AdapterView.OnItemClickListener {

    protected int groupType;
    protected String groupId;
    /**
     * Read from the ext_disable_model extra and passed on unchanged to the contacts adapter.
     */
    private boolean disableModel;

    /**
     * 已选择的联系人
     */
    protected List<UserInfo> selectedContacts = new ArrayList<>();
    /**
     * 已选择的联系人数量
     */
    protected int selectedCount;

    /**
     * 已选择的联系人列表View
     */
    protected HorizontalListView selectedListView;
    protected SelectedContactsAdapter selectedAdapter;
    /**
     * 已选择的联系人列表View的管理对象
     */
    protected HorizontalListScroller selectedListHelper;


    @Override
    public int bindTitleView() {
        return 6;
    }

    @Override
    public void initViews() {
        super.initViews();

        setTitle(AppResources.StringIds.im_remove_contacts_title);
        // The confirm button shows the selection count and starts at 0 until rows are tapped.
        setRightButtonText(getResources().getString(AppResources.StringIds.group_contacts_confirm_btn, 0));
        if (rightButton != null)
            rightButton.setOnClickListener(new ConfirmClickListener());

        if (contactsList != null && contactsAdapter != null) {
            /**
             * 设置已选择联系人列表
             */
            selectedListView = (HorizontalListView) findViewById(AppResources.ViewIds.hlv_add_contacts);
            selectedAdapter = new SelectedContactsAdapter(this);
            selectedListView.setAdapter(selectedAdapter);
            int listWidth = (int) getResources().getDimension(AppResources.DimenIds.im_group_HorizontalListView_height);
            selectedListHelper = new HorizontalListScroller(selectedListView, listWidth);

            Intent intent = getIntent();
            if (intent != null) {
                groupId = intent.getStringExtra("ext_group_Id");
                groupType = intent.getIntExtra("ext_group_type", 0);
                // Without an intent, groupId stays null and groupType stays 0 when the members are
                // looked up below.
                disableModel = intent.getBooleanExtra("ext_disable_model", false);
            }

            ImPreferences.getUserId(getApplicationContext());
            List<UserInfo> contacts = GroupManager.getInstance(getApplicationContext()).getGroupMembers(groupId);

            if (contacts != null) {
                List<UserInfo> filterContacts = new ArrayList<>();

                for (UserInfo user : contacts) {
                    // Every member starts unpinned, so the first tap on a row always selects it.
                    user.pinned = false;
                    filterContacts.add(user);
                }
                contactsAdapter.setContacts(filterContacts);
                contactsAdapter.setDisableModel(disableModel);
                contactsList.setAdapter(contactsAdapter);
                // Row and long-click actions from the base screen are turned off, so that a tap
                // only toggles the selection.
                contactsAdapter.setViewClickListener(null);
                contactsList.setOnItemLongClickListener(null);
                contactsList.setOnItemClickListener(this);
                sideBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SelectedContactHolder holder = (SelectedContactHolder) view.getTag();

        // A row whose holder mark is not visible is ignored; a row with no holder tag passes
        // through.
        if (holder != null && holder.mark.getVisibility() != View.VISIBLE) return;
        UserInfo user = (UserInfo) adapterView.getAdapter().getItem(i);
        user.pinned = !user.pinned;

        contactsAdapter.refreshItem(contactsList, i, user);

        // An entry is removed only when it is already listed and now unpinned. Every other toggle
        // appends it, so the count follows the list size, not the number of pinned rows.
        if (selectedContacts.contains(user) && !user.pinned) {
            selectedContacts.remove(user);
        } else {
            selectedContacts.add(user);
        }

        selectedCount = selectedContacts.size();

        setRightButtonText(getResources().getString(AppResources.StringIds.group_contacts_confirm_btn, selectedCount));

        selectedAdapter.setContacts(selectedContacts);
        // The strip of chosen members is shown while at least one entry is listed and hidden at
        // zero.
        if (selectedCount > 0) {
            selectedListHelper.show(selectedAdapter);
        } else {
            selectedListHelper.hide();
        }
    }

    class ConfirmClickListener implements View.OnClickListener {

        /**
         * 供回调访问外部Activity
         */
        final IMRemoveContactsFromGroupActivity activity = IMRemoveContactsFromGroupActivity.this;

        @Override
        public void onClick(View v) {
            // An empty selection never reaches the server; a toast asks the user to pick members
            // first.
            if (selectedCount == 0) {
                ToastUtil.show(getApplicationContext(), AppResources.StringIds.toast_selected_contacts_tips, Toast.LENGTH_LONG);
                return;
            }

            showProgress();

            // The whole selectedContacts list is sent along with the group type and id from the
            // intent.
            GroupManager.getInstance(getApplicationContext()).syncMembers(groupType, groupId, selectedContacts, new RemoveMembersCallback(this));
        }
    }
}
