/*
 * Lists the phone contacts. On start, contacts cached in FriendDatabase are shown at once, or
 * progress is shown when there are none. The contacts permission is then checked; once it is
 * granted, FriendManager loads the friends and PhoneContactsCallback hands them to
 * showContactList. A denied permission ends in the empty view.
 */
package com.bd.mobogame.im.ui.contacts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import app.friend.FriendDatabase;
import app.friend.FriendManager;
import app.model3.UserInfo;
import app.resources.AppResources;

import java.util.List;

/**
 * 电话联系人列表
 */
public class IMPhoneContactsActivity extends IMBaseContactsActivity {

    /**
     * Identifies this screen's permission request so onRequestPermissionsResult can ignore the
     * results of other requests.
     */
    private static final int contactsPermissionRequestCode = 100;

    @Override
    public int bindTitleView() {
        return 2;
    }

    @Override
    public void initViews() {

        super.initViews();

        setTitle(AppResources.StringIds.im_phone_contacts_title);

        loadLocalContacts();
    }

    /**
     * 从本地数据库读取通讯录联系人
     */
    private void loadLocalContacts() {
        List<UserInfo> contacts = FriendDatabase.getInstance(this).getContacts();

        // Progress is shown only when nothing is cached; with cached rows the list stays visible
        // while the fresh load runs.
        if (contacts == null || contacts.isEmpty()) {
            showProgress();
        } else {
            showContactList(contacts);
        }

        checkPermissionAndLoad();
    }

    /**
     * 获取通讯录联系人权限, 获取后显示
     */
    private void checkPermissionAndLoad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        contactsPermissionRequestCode);
                // The load waits for the permission result; onRequestPermissionsResult calls back
                // into this method after a grant.
                return;
            }
        }

        FriendManager.getInstance(this).loadLocalFriends(new PhoneContactsCallback(this));
    }

    void showContactList(List<UserInfo> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            sideBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            contactsAdapter.setContacts(contacts);
            contactsList.setAdapter(contactsAdapter);
            sideBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == contactsPermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Calling this again after a grant passes the permission check, so this time the
                // friend load starts.
                checkPermissionAndLoad();
            } else {
                // An empty grantResults array, which comes from a cancelled request, is handled
                // the same as a denial.
                hideProgress();
                sideBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
