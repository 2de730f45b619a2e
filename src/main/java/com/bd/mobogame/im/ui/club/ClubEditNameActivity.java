/*
 * Lets the user rename a club. onCreate reads the club id and current name from the intent, and
 * initViews pre-fills the edit box and attaches a listener built around this activity to the title
 * bar's save button. submit rejects illegal or empty names with a toast and keeps the page open.
 * It closes the page when the name is unchanged, and otherwise posts a club-update request for the
 * "name" field, with a callback that holds the new name.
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

public class ClubEditNameActivity extends IMBaseActivity {
        private EditText nameEditText;
		/**
		 * Package-private, unlike its neighbours, so other classes in this package can read it.
		 */
		String clubId;
		/**
		 * The name shown when the page opens; submit uses it to detect that nothing was edited.
		 */
		private String originalName;

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(AppResources.LayoutIds.activity_club_edit_name);
                Intent intent = getIntent();
                clubId = intent.getStringExtra("club_id");
                originalName = intent.getStringExtra("club_name");
                initViews();
        }

        private void initViews() {
                setTitle(AppResources.StringIds.title_club_edit_name);
                setRightButtonTextRes(AppResources.StringIds.im_save);
                nameEditText = (EditText) findViewById(AppResources.ViewIds.et_club_name);
                nameEditText.setText(originalName);
                rightButton.setOnClickListener(new ClubEditNameClickListener(this));
        }

        /**
         * The text is trimmed before checking, so surrounding spaces never reach the server. If
         * the check reports -1, which the comment below gives as empty text, the empty-name tip is
         * shown.
         */
        final void submit() {
                String name = nameEditText.getText().toString().trim();
                int result = CommonUtil.checkTextValidity(name);
				// -2: illegal text, -1: empty text
				if (result == -2) {
						Toast.makeText(getApplicationContext(), getString(AppResources.StringIds.tips_club_name_illegal), Toast.LENGTH_SHORT).show();
				} else if (result == -1) {
						Toast.makeText(getApplicationContext(), getString(AppResources.StringIds.tips_club_name_empty), Toast.LENGTH_SHORT).show();
				} else if (originalName.equals(name)) {
						finish();
				} else {
                        String url = ApiUrls.clubUpdateUrl();
                        JSONObject jsonBody = new JSONObject();
                        try {
                                jsonBody.put("user_id", ImPreferences.getUserId(getApplicationContext()));
                                jsonBody.put("club_id", clubId);
                                // Same update endpoint as the description editor, here selecting
                                // the "name" field.
                                jsonBody.put("key", "name");
                                jsonBody.put("value", name);
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                        showProgress();
                        RequestParams params = new RequestParams();
                        params.setUrl(url);
                        params.setJsonBody(jsonBody);
                        // The listener is given the new name along with this activity.
                        params.setListener(new ClubEditNameCallback(this, name));
                        DataFetcher.getInstance(getApplicationContext()).post(params);
                }
        }
}
