/*
 * Lists every member of one group and lets the user add members through
 * IMAddContactsToGroupActivity. Members come from GroupManager's cached list, are copied and
 * sorted by OwnerFirstComparator with the group owner, and are shown through a generic adapter
 * whose rows are MemberItemHolder instances. When adding members returns a non-empty group id,
 * this screen reports RESULT_OK to its caller and closes.
 */
package com.bd.mobogame.im.ui.contacts;

import stats.SystemUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.ui.chat.OwnerFirstComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.friend.GroupManager;
import app.model3.UserInfo;
import app.resources.AppResources.DrawableIds;
import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;
import app.util.ImageLoadHelper;
import app.util.LogUtil;
import app.util.ToastUtil;
import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;

/**
 * Lists all members of the group in ext_group_Id, sorted by OwnerFirstComparator with the owner
 * passed in. The screen closes when there is no id or no member list.
 */
public class IMGroupAllMemberActivity extends IMBaseActivity {
    /**
     * Request code for the add-members screen; onActivityResult only acts on this code.
     */
    public final static int REQUEST_ADD_MEMBERS = 202;
    private ListView memberListView;
    AdapterCreators<UserInfo> memberAdapter;
    private String groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("ext_group_Id");
        if (TextUtils.isEmpty(groupId)) {
            finish();
        } else {
            setContentView(LayoutIds.activity_group_all_member);
            memberListView = (ListView) findViewById(ViewIds.list_member);
            // Rows come from MemberHolderFactory; taps go to MemberItemClickListener and the add
            // button to AddMemberClickListener, each holding this activity.
            memberAdapter = new AdapterCreators<>(this,
                    1, null, new MemberHolderFactory(this));
            memberListView.setAdapter(memberAdapter);
            memberListView.setOnItemClickListener(new MemberItemClickListener(this));
            this.setTitleText(getString(StringIds.im_all_member));
            this.setRightButtonTextRes(StringIds.im_add);
            this.rightButton.setOnClickListener(new AddMemberClickListener(this));
            loadMembers(groupId);
        }
    }

    /**
     * Checks the network first; ext_group_type is sent as 0.
     */
    final void openAddMembers() {
        if (!SystemUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtil.show(getApplicationContext(), StringIds.network_canot_work, ToastUtil.LENGTH_LONG);
        } else {
            Intent intent = new Intent(this, IMAddContactsToGroupActivity.class);
            intent.putExtra("ext_group_Id", groupId);
            intent.putExtra("ext_group_type", 0);
            startActivityForResult(intent, REQUEST_ADD_MEMBERS);
        }
    }

    /**
     * Finishes the screen when GroupManager has no member list for the id.
     */
    private void loadMembers(String groupId) {
        LogUtil.debug("IMChatAllMemberActivity", "loadData groupId:" + groupId);
        List<UserInfo> contacts = GroupManager.getInstance(this).getGroupMembers(groupId);
        if (contacts == null) {
            finish();
        } else {
            String owner = GroupManager.getInstance(this).getGroupOwner(groupId);
            // Sorts a copy, so GroupManager's own list keeps its order.
            List<UserInfo> list = new ArrayList<>(contacts);
            Collections.sort(list, new OwnerFirstComparator(owner));
            memberAdapter.setItems(list);
            // The count goes in the title, for example 12 members give "( 12 )" after the label.
            setTitleText(getString(StringIds.im_all_member) + " ( " + list.size() + " ) ");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result that carries data for the add-members request is handled.
        if (resultCode == Activity.RESULT_OK && null != data && requestCode == REQUEST_ADD_MEMBERS) {
            String newGroupId = data.getStringExtra("ext_group_Id");
            if (TextUtils.isEmpty(newGroupId)) {
                // An empty group id shows the create-failed toast and keeps the screen open.
                ToastUtil.show(getApplicationContext(), StringIds.im_create_group_failed, ToastUtil.LENGTH_SHORT);
            } else {
                Intent resultIntent = new Intent();
                // The result Intent carries no extras; the caller only learns that the add worked.
                setResult(Activity.RESULT_OK, resultIntent);
                loadMembers(newGroupId);
                finish();
            }
        }
    }

    /**
     * 群成员详情
     */
    public static class MemberItemHolder extends ChatItemHolder
    {
        /**
         * Set in onCreateView.
         */
        private ImageView avatarView;
        private TextView nameView;

        @Override
        public void bindData(Object o)
        {
            // onCreateView must run first, since it sets the views that bindContact uses.
            UserInfo contactInfo = (UserInfo) o;
            bindContact(contactInfo);
        }

        public void bindContact(UserInfo contactInfo)
        {
            ImageLoadHelper.displayRoundedImage(contactInfo.avatar, DrawableIds.ic_avatar_gold, avatarView);
            // The label comes from getDisplayName.
            nameView.setText(contactInfo.getDisplayName());
        }

        @Override
        public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent)
        {
            // Inflates without attaching to the parent; the list attaches the row.
            View view = inflater.inflate(LayoutIds.group_all_member_item, parent, false);
            avatarView = (ImageView) view.findViewById(ViewIds.img_avatar);
            nameView = (TextView) view.findViewById(ViewIds.txt_name);
            return view;
        }
    }
}
