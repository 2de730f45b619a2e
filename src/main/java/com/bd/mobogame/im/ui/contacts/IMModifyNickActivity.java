/*
 * Edits a club member's remark nick. The target user id, club id, current name and organisation
 * nick come from Intent extras sent by the contact detail screen. The text box is prefilled with
 * the current name, the title acts as a back control that asks before discarding an edit, and the
 * right button validates the text and posts the change. The network reply is handled by
 * ModifyNickCallback, which gets this activity and the new remark.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;
import app.util.CommonUtil;
import app.util.NetworkUtils;
import im.prefs.ImPreferences;

public class IMModifyNickActivity extends IMBaseActivity
        implements View.OnClickListener {
    private static String TAG = "IMModifyNickActivity";
    private EditText remarkEditText;
    private String userName;
    private String orgName;
    private LinearLayout containerLayout;
    /**
     * The member being renamed, not the logged-in user; saveRemark reads the logged-in id into a
     * local of the same name.
     */
    String userId;
    String clubId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_set_remark);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            userId = intent.getStringExtra("user_id");
            userName = intent.getStringExtra("user_name");
            clubId = intent.getStringExtra("club_id");
            orgName = intent.getStringExtra("org_name");
            this.setRightButtonTextRes(StringIds.txt_club_member_over);
            bindTitleView();
        }
    }

    private void bindTitleView() {
        remarkEditText = (EditText) findViewById(ViewIds.et_remark);
        final TextView nickView = (TextView) findViewById(ViewIds.tv_nick);
        if (!TextUtils.isEmpty(userName)) {
            remarkEditText.setText(userName);
            // Places the cursor after the prefilled name.
            remarkEditText.setSelection(userName.length());
            nickView.setText(getResources().getString(StringIds.label_user_nick, userName));

        }

        if (!TextUtils.isEmpty(orgName)) {
            // The organisation nick, when present, replaces the user name in the label.
            nickView.setText(getResources().getString(StringIds.label_user_nick, orgName));

        }

        initTitle();
        rightButton.setOnClickListener(this);
    }

    private void initTitle() {
        titleView = (TextView) findViewById(ViewIds.tv_title);
        titleView.setText(StringIds.title_remark_modify);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.tv_title) {
            // Tapping the title closes at once when the trimmed text equals the original name;
            // otherwise a confirm dialog with listeners bound to this activity decides.
            if (!remarkEditText.getText().toString().trim().equals(userName)) {
                NetworkUtils.showConfirmDialog(this, StringIds.dialog_title, StringIds.txt_remark_save_tip,
                        StringIds.dialog_confirm, StringIds.dialog_cancel,
                        new CancelDialogListener(this),
                        new ConfirmDialogListener(this));
            } else {
                finish();
            }
        } else if (view.getId() == ViewIds.right_btn) {
            saveRemark();
        }
    }

    final void saveRemark() {
        String remark = remarkEditText.getText().toString().trim();
        // An unchanged non-empty remark does nothing; an empty one still goes to validation, so it
        // can show the empty-remark toast.
        if (TextUtils.isEmpty(remark) || !remark.equals(userName)) {
            int validity = CommonUtil.checkTextValidity(remark);
            // -1 shows the empty-remark toast and -2 the invalid-remark toast; any other value
            // goes on to the request.
            if (validity == -1) {
                Toast.makeText(this, StringIds.txt_remark_is_null, Toast.LENGTH_SHORT).show();
            } else if (validity == -2) {
                Toast.makeText(this, StringIds.txt_remark_is_invalid, Toast.LENGTH_SHORT).show();
            } else {
                // This local is the operator; the field this.userId is the member being renamed.
                String userId = ImPreferences.getUserId(this);
                if (!TextUtils.isEmpty(userId)) {
                    String url = ApiUrls.clubModifyRemarksUrl();
                    JSONObject jsonBody = new JSONObject();
                    try {
                        // Body is {club_id, user_id (target), operator_id (self), remarks}.
                        jsonBody.put("club_id", clubId);
                        jsonBody.put("user_id", this.userId);
                        jsonBody.put("operator_id", userId);
                        jsonBody.put("remarks", remark);
                    } catch (JSONException localJSONException) {
                        // A JSON error is only printed; the request is still sent with whatever
                        // was put.
                        localJSONException.printStackTrace();
                    }
                    // Progress is shown before the post; ModifyNickCallback receives the remark so
                    // it can use the new name once the reply arrives.
                    showProgress();
                    RequestParams localRequestParams = new RequestParams();
                    localRequestParams.setUrl(url);
                    localRequestParams.setJsonBody(jsonBody);
                    localRequestParams.setListener(new ModifyNickCallback(this, remark));
                    DataFetcher.getInstance(getApplicationContext()).post(localRequestParams);
                }
            }
        }
    }
}
