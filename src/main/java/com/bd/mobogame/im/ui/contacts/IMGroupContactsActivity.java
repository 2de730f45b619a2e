/*
 * Shows the user's chat groups, leaving out any whose gid contains "club_", and opens group
 * creation from the right button. It follows the same cache-then-network pattern as the friends
 * list: groups from GroupManager's memory or else GroupDatabase are shown first, and a remote
 * fetch always follows with the reply sent to GroupContactsCallback. A GroupRefreshCallback
 * listener is set on the GroupManager singleton and cleared in onDestroy.
 */
package com.bd.mobogame.im.ui.contacts;

import stats.SystemUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

import java.util.ArrayList;
import java.util.List;

import adapter.GroupListAdapter;
import app.friend.GroupDatabase;
import app.friend.GroupManager;
import app.model3.GroupInfo;
import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;
import app.util.ToastUtil;

public class IMGroupContactsActivity extends IMBaseActivity implements View.OnClickListener {
    /**
     * True when cached groups were shown, so an empty remote reply keeps them on screen.
     */
    private boolean hasLocalData = false;
    private ListView groupListView;
    private View emptyView;
    private GroupListAdapter groupAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_group);
        initViews();
    }

    private void initViews() {
        setTitle(StringIds.im_group_title);
        setRightButtonTextRes(StringIds.im_add_group);
        if (this.rightButton != null) {
            this.rightButton.setOnClickListener(this);
        }
        emptyView = findViewById(ViewIds.rl_empty_layout);
        groupListView = (ListView) findViewById(ViewIds.listview_group);
        groupAdapter = new GroupListAdapter(this);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new GroupContactItemClickListener(this));

        // GroupManager holds one listener; onDestroy clears it.
        GroupManager.getInstance(getApplicationContext()).setListener(new GroupRefreshCallback(this));
        // Despite the name, this loads and shows the groups.
        bindTitleView();
    }

    public void bindTitleView() {
        List<GroupInfo> groups = GroupManager.getInstance(this).getGroups();
        if (groups == null || groups.isEmpty()) {
            // Falls back to the database when memory has none.
            groups = GroupDatabase.getInstance(this).loadGroups();
        }
        if (groups == null || groups.isEmpty()) {
            hasLocalData = false;
            showProgress();
        } else {
            hasLocalData = true;
            showGroups(groups);
        }
        // Runs in every case, even after cached groups were shown.
        GroupManager.getInstance(this).fetchGroups(new GroupContactsCallback(this));
    }

    void showGroups(List<GroupInfo> groups) {
        // An empty list only shows the empty view when nothing cached was shown.
        if (groups == null || groups.isEmpty()) {
            if (!hasLocalData) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);

            // club groups are not listed here
            List<GroupInfo> allGroups = new ArrayList<>();
            for (GroupInfo group : groups) {
                if (!group.gid.contains("club_")) {
                    allGroups.add(group);
                }
            }
            // When every group is filtered out, the empty view shows and the adapter keeps its
            // earlier data.
            if (allGroups.size() > 0) {
                groupAdapter.setData(allGroups);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any click here is the right button, the only view registered; it needs a network
        // connection before it opens group creation.
        if (!SystemUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtil.show(getApplicationContext(), StringIds.network_canot_work, ToastUtil.LENGTH_LONG);
        } else {
            startActivity(new Intent(this, IMCreateGroupActivity.class));
            recordEvent("creategroup_groupchat_click");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupManager.getInstance(this).clearListener();
    }
}
