/*
 * Lets the user edit a club's description and save it to the server. onCreate reads the club id
 * and current description from the launching intent, then initViews fills the edit box and
 * attaches a click listener, built around this activity, to the title bar's right button. submit
 * checks the trimmed text and closes the page when nothing changed. Otherwise it posts a
 * club-update request, with a callback that holds this activity and the new text as its listener.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources;
import app.util.CommonUtil;
import im.prefs.ImPreferences;

/**
 * 俱乐部简介编辑页面
 * 
 */
public class ClubEditBriefActivity extends IMBaseActivity {
        /**
         * The text box that submit reads the edited description from.
         */
        private EditText briefEditText;
        private String clubId;
        /**
         * The description passed in by the caller; submit compares the edited text against it so
         * an unchanged save sends nothing.
         */
        private String desc;

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(AppResources.LayoutIds.activity_club_edit_brief);
                Intent intent = getIntent();
                clubId = intent.getStringExtra("club_id");
                desc = intent.getStringExtra("club_desc");
                initViews();
        }

        private void initViews() {
                setTitle(AppResources.StringIds.title_club_edit_brief);
                setRightButtonTextRes(AppResources.StringIds.im_save);
                briefEditText = (EditText) findViewById(AppResources.ViewIds.et_club_brief);
                briefEditText.setText(desc);
                rightButton.setOnClickListener(new ClubEditBriefClickListener(this));
        }

        /**
         * Package-private, so other classes in this package can call it. Only the -2 result is
         * rejected, so unlike the name editor an empty description goes on to the change check and
         * can be saved.
         */
        final void submit() {
                String brief = briefEditText.getText().toString().trim();
                // -2: text contains illegal content
                if (CommonUtil.checkTextValidity(brief) == -2) {
                        Toast.makeText(getApplicationContext(), getString(AppResources.StringIds.tips_club_name_illegal), Toast.LENGTH_SHORT).show();
                } else if (brief.equals(desc)) {
                        finish();
                } else {
                        String url = ApiUrls.clubUpdateUrl();
                        JSONObject jsonBody = new JSONObject();
                        try {
                                jsonBody.put("user_id", ImPreferences.getUserId(getApplicationContext()));
                                jsonBody.put("club_id", clubId);
                                // The update endpoint is generic: "key" names which club field to
                                // change and "value" carries its new content.
                                jsonBody.put("key", "desc");
                                jsonBody.put("value", brief);
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                        // Progress is shown before the request is posted. The listener receives
                        // this activity and the submitted text.
                        showProgress();
                        RequestParams params = new RequestParams();
                        params.setUrl(url);
                        params.setJsonBody(jsonBody);
                        params.setListener(new ClubEditBriefCallback(this, brief));
                        DataFetcher.getInstance(getApplicationContext()).post(params);
                }
        }
}
