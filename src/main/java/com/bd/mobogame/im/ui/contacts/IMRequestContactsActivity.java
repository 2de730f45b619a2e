/*
 * Lists incoming friend requests. initView sets up the list and starts a friend sync, and
 * RequestContactsCallback passes the result to showRequests. An empty result falls back to the
 * requests stored in FriendDatabase. The accept and reject buttons call
 * FriendManager.operateFriend with 1 or 2, and a long press offers deletion through a confirm
 * dialog. A sync listener is registered only while the screen is resumed.
 */
package com.bd.mobogame.im.ui.contacts;

import stats.SystemUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import adapter.RequestContactsAdapter;
import app.callback.ViewClickListener;
import app.friend.FriendDatabase;
import app.friend.FriendManager;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.util.NetworkUtils;
import app.util.ToastUtil;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

import java.util.List;

/**
 * 好友请求列表
 */
public class IMRequestContactsActivity extends IMBaseActivity implements AdapterView.OnItemLongClickListener {
    private ListView listView;
    RequestContactsAdapter adapter;
    /**
     * Placeholder shown when neither the sync nor the local database has any request.
     */
    View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_request);
        initView();
    }

    private void initView() {
        setTitle(AppResources.StringIds.im_request_title);
        emptyView = findViewById(AppResources.ViewIds.rl_empty_layout);

        listView = (ListView) findViewById(AppResources.ViewIds.listview_contacts_request);
        listView.setOnItemLongClickListener(this);

        adapter = new RequestContactsAdapter(this);
        adapter.setViewClickListener(new ItemActionListener());
        listView.setAdapter(adapter);

        loadRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new RequestsSyncListener is set on each resume and cleared again in onPause.
        FriendManager.getInstance(this).setSyncListener(new RequestsSyncListener(this));
    }

    @Override
    protected void onPause() {
        // The listener is cleared before super.onPause, so no sync update arrives once the screen
        // leaves the foreground.
        FriendManager.getInstance(this).clearSyncListener();
        super.onPause();
    }

    public void loadRequests() {
        showProgress();
        // RequestContactsCallback hides the progress shown here and fills the list.
        FriendManager.getInstance(this).syncFriends(true, new RequestContactsCallback(this));
    }

    void showRequests(List<UserInfo> requests) {
        if (requests == null || requests.isEmpty()) {
            // An empty or null sync result is not shown as empty straight away; the stored
            // requests are tried first.
            List<UserInfo> localRequests = FriendDatabase.getInstance(this).getRequests();

            if (localRequests == null || localRequests.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                adapter.setContacts(localRequests);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            adapter.setContacts(requests);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 处理同意、拒绝按钮点击
     */
    class ItemActionListener implements ViewClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // The network check comes first, so without a connection no request is sent and no
            // progress is shown.
            boolean isNetConnected = SystemUtils.isNetworkConnected(getApplicationContext());

            if (!isNetConnected) {
                ToastUtil.show(getApplicationContext(), AppResources.StringIds.network_canot_work, Toast.LENGTH_LONG);
            } else {
                UserInfo user = (UserInfo) adapter.getItem(position);
                if (view.getId() == AppResources.ViewIds.btn_accept) {
                    acceptRequest(position, user);
                } else if (view.getId() == AppResources.ViewIds.btn_reject) {
                    rejectRequest(position, user);
                }

            }
        }
    }

    /**
     * Sends operation 2 for this request's uid. RejectResultCallback records the outcome and hides
     * progress.
     */
    private void rejectRequest(int modelId, UserInfo uid) {
        if (uid != null) {
            showProgress();
            FriendManager.getInstance(getApplicationContext()).operateFriend(uid.uid, 2, new RejectResultCallback(this, uid));
        }
    }

    private void acceptRequest(int modelId, UserInfo uid) {
        if (uid != null) {
            showProgress();
            // Operation 1 is sent for the request's uid, and AddResultCallback updates the row and
            // hides progress.
            FriendManager.getInstance(getApplicationContext()).operateFriend(uid.uid, 1, new AddResultCallback(this, uid));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        final UserInfo request = (UserInfo) adapterView.getAdapter().getItem(i);
        if (request != null && adapter != null) {
            // The delete dialog keeps the long-pressed request in its confirm listener; cancel
            // only dismisses it.
            NetworkUtils.showConfirmDialog(this, AppResources.StringIds.dialog_title,
                    AppResources.StringIds.dialog_delete_request,
                    AppResources.StringIds.dialog_confirm,
                    AppResources.StringIds.dialog_cancel,
                    new DeleteConfirmListener(this, request),
                    new CancelDeleteListener(this));
        }

        // Returns true to consume the long press, so it is not also handled as a normal click.
        return true;
    }
}
