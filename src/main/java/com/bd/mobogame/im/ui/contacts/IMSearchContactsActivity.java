/*
 * Searches for contacts by keyword. initViews inflates the search bar from a ViewStub and wires
 * the search and phone-contacts buttons. A search needs a non-empty keyword and a network
 * connection, and it runs through FriendManager.searchFriends with the stored user id.
 * SearchContactsCallback then passes the results to showSearchResults. The phone-contacts button
 * opens IMPhoneContactsActivity.
 */
package com.bd.mobogame.im.ui.contacts;

import stats.SystemUtils;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.friend.FriendManager;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.util.ToastUtil;
import im.prefs.ImPreferences;

import java.util.List;

/**
 * 搜索联系人
 */
public class IMSearchContactsActivity extends IMBaseContactsActivity implements View.OnClickListener,
        TextView.OnEditorActionListener {
    /**
     * The two buttons that share onClick as their listener; onClick tells them apart by view id.
     */
    private static final int[] BUTTON_IDS = new int[]{
            AppResources.ViewIds.btn_search,
            AppResources.ViewIds.btn_phone_contacts
    };

    private EditText keywordView;

    @Override
    public int bindTitleView() {
        return 3;
    }

    @Override
    public void initViews() {

        super.initViews();

        setTitle(AppResources.StringIds.im_search_contacts_title);

        if (contactsList != null) {
            ViewStub stub = (ViewStub) findViewById(AppResources.ViewIds.vs_contacts_search_view);
            // The search bar exists only after this inflate, so keywordView stays null when
            // contactsList is missing.
            View topView = stub.inflate();

            keywordView = (EditText) topView.findViewById(AppResources.ViewIds.et_keyword);
            keywordView.setOnEditorActionListener(this);

            for (int id : BUTTON_IDS) {
                findViewById(id).setOnClickListener(this);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The edit field's id is set to the search button id so onClick takes the search
            // branch for the keyboard's search action.
            textView.setId(AppResources.ViewIds.btn_search);
            onClick(textView);
        }
        // Returning false leaves the editor action unconsumed.
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.ViewIds.btn_search) {

            recordEvent("search_contact_click");

            // An empty keyword only shows a toast; the network is checked only when there is text.
            if (TextUtils.isEmpty(keywordView.getText().toString())) {
                ToastUtil.show(getApplicationContext(), AppResources.StringIds.toast_search_input, Toast.LENGTH_LONG);
            } else if (SystemUtils.isNetworkConnected(getApplicationContext())) {
                doSearch(keywordView.getText().toString());
            } else {
                ToastUtil.show(getApplicationContext(), AppResources.StringIds.network_canot_work, Toast.LENGTH_LONG);
            }

        } else if (view.getId() == AppResources.ViewIds.btn_phone_contacts) {
            startActivity(new Intent(this, IMPhoneContactsActivity.class));
            recordEvent("phonecontact_add_click");
        }
    }

    public void doSearch(String keyword) {
        showProgress();
        String uid = ImPreferences.getUserId(getApplicationContext());

        // The search is sent only when a user id is stored; SearchContactsCallback is what hides
        // the progress.
        if (!TextUtils.isEmpty(uid)) {
            FriendManager.getInstance(this).searchFriends(uid, keyword, new SearchContactsCallback(this));
        }
    }

    void showSearchResults(List<UserInfo> users) {
        if (users != null && !users.isEmpty()) {
            contactsAdapter.setContacts(users);
            contactsList.setAdapter(contactsAdapter);
            sideBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // On no results, the old list is left as it is and the empty view shows the
            // no-more-data text.
            emptyMessage.setText(AppResources.StringIds.empty_no_more_data);
        }
    }
}
