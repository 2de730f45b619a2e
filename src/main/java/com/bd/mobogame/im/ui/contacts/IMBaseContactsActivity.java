/*
 * Base screen for contact lists: onCreate sets the contacts layout and then calls initViews, which
 * looks up the views and wires the side bar, adapter and click listeners. initViews also creates a
 * friend helper that reports to ContactActionHandler. Subclasses choose the adapter's title view
 * through bindTitleView. The handler updates the adapter, empty view and side bar, shows toasts,
 * and most of its methods hide the progress indicator.
 */
package com.bd.mobogame.im.ui.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.widget.sortlist.SideBar;

import adapter.ContactsListAdapter;
import app.callback.FriendActionListener;
import app.friend.FriendManager;
import app.model3.UserInfo;
import im.prefs.ImPreferences;
import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;
import app.util.NetworkUtils;
import app.util.ToastUtil;

public abstract class IMBaseContactsActivity extends IMBaseActivity {
    protected View emptyView;
    protected TextView emptyMessage;
    protected SideBar sideBar;
    protected TextView dialogText;
    protected ListView contactsList;
    protected ContactsListAdapter contactsAdapter;
    protected app.friend2.FriendManager contactsHelper;

    public abstract int bindTitleView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById lookups depend on it.
        setContentView(LayoutIds.activity_contacts);
        initViews();
    }

    public void initViews() {
        contactsHelper = new app.friend2.FriendManager(this, new ContactActionHandler());
        emptyView = findViewById(ViewIds.rl_empty_layout);
        emptyMessage = (TextView) findViewById(ViewIds.tv_message);
        emptyMessage.setText(StringIds.no_more_data);
        sideBar = (SideBar) findViewById(ViewIds.sidebar);
        dialogText = (TextView) findViewById(ViewIds.tv_dialog);
        sideBar.setTextView(dialogText);
        contactsList = (ListView) findViewById(ViewIds.listview_contacts);
        // bindTitleView is read here, during onCreate, so its value cannot depend on state a
        // subclass sets after super.onCreate.
        contactsAdapter = new ContactsListAdapter(this, bindTitleView());
        contactsAdapter.setOnItemButtonListener(new ContactItemButtonListener(this));
        contactsList.setOnItemClickListener(new ContactItemClickListener(this));
        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
    }

    void showRequestDialog(int group, UserInfo user) {
        AddFriendDialog dialog = new AddFriendDialog(this);
        // The hint is the request-hint string formatted with the current user's name from
        // preferences.
        String hint = getString(StringIds.dialog_request_hint,
                ImPreferences.getUserName(this));
        dialog.remarkInput.setHint(hint);
        // The send listener gets the dialog, the user and the group index, and both listeners get
        // the dialog.
        dialog.setSendListener(new AddFriendSendListener(this, dialog, user, group));
        dialog.setCancelListener(new AddFriendCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Reflects the outcomes of contactsHelper's add and remove requests in the list: onAdded,
     * onPending and onRejected cover adding, and onRemoved and onError use the delete messages.
     */
    class ContactActionHandler implements FriendActionListener {

        final IMBaseContactsActivity outer = IMBaseContactsActivity.this;

        @Override
        public void onAdded(final int group, UserInfo user) {
            if (contactsAdapter != null) {
                // Status 3 is written into the user before updateItem so the row is redrawn with
                // it; with no adapter the user is left unchanged and no toast appears.
                user.status = 3;
                contactsAdapter.updateItem(contactsList, group, user);
                ToastUtil.show(
                        getApplicationContext(),
                        StringIds.add_success,
                        1
                );
            }
            hideProgress();
        }

        @Override
        public void onAddedWithCode(final int group, UserInfo user, int code) {
        }

        @Override
        public void onPending() {
            hideProgress();
            ToastUtil.show(
                    getApplicationContext(),
                    StringIds.add_failure,
                    1
            );
        }

        @Override
        public void onRejected() {
            hideProgress();
            // A rejection opens a confirm dialog instead of a toast, and its confirm and dismiss
            // listeners both receive this handler.
            NetworkUtils.showConfirmDialog(
                    IMBaseContactsActivity.this,
                    StringIds.dialog_title,
                    StringIds.dialog_share_message,
                    StringIds.dialog_confirm,
                    StringIds.dialog_cancel,
                    new ShareConfirmListener(this),
                    new ShareDismissListener(this)
            );
        }

        @Override
        public void onRemoved(UserInfo user) {
            if (contactsAdapter != null) {
                // The friend is removed through app.friend.FriendManager, a different class from
                // the app.friend2 helper held in contactsHelper.
                FriendManager.getInstance(getApplicationContext()).removeFriend(user.uid);
                contactsAdapter.removeItem(user);
                // When the last row is removed, the empty view shows and the side bar is hidden.
                if (contactsAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    sideBar.setVisibility(View.GONE);
                }
                ToastUtil.show(
                        getApplicationContext(),
                        StringIds.delete_success,
                        1
                );
            }
            hideProgress();
        }

        @Override
        public void onResult(int resultType) {}

        @Override
        public void onError() {
            hideProgress();
            ToastUtil.show(
                    getApplicationContext(),
                    StringIds.delete_failure,
                    1
            );
        }
    }
}
