/*
 * Sets a member's base credit in a club. onCreate reads the club id, member id and current base
 * credit, pre-fills the field with that credit, shows it in a label, and wires the OK button to
 * submit. submit posts the entered value together with the member, club and operator ids, using a
 * callback built around this activity as the listener.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources;
import im.prefs.ImPreferences;

/**
 * 调整基础信用分
 * 
 */
public class ClubMemberCreditModifyActivity extends IMBaseActivity implements View.OnClickListener {
        private String clubId;
        private int userId = 0;
        /**
         * Stays 0 if the caller omits the extra; the same value fills both the edit field and the
         * label.
         */
        private int initCredit = 0;
        
        private EditText valueEditText;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Intent intent = getIntent();
                // Unlike the fund issue screen, a missing club id does not close the page; the
                // layout is still built.
                if (intent != null) {
                        clubId = intent.getStringExtra("club_id");
                        userId = intent.getIntExtra("user_id", 0);
                        initCredit = intent.getIntExtra("init_credit", 0);
                }
                setContentView(AppResources.LayoutIds.activity_modify_credit);
                setTitle(AppResources.StringIds.label_member_credit_change);
                valueEditText = (EditText)findViewById(AppResources.ViewIds.tv_recredit_value);
                valueEditText.setText(String.valueOf(initCredit));
                ((TextView)findViewById(AppResources.ViewIds.tv_default_credit)).setText(getString(AppResources.StringIds.txt_credit_init_value, initCredit));
                findViewById(AppResources.ViewIds.bn_ok).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
               if (v.getId() == AppResources.ViewIds.bn_ok) {
						submit();
                }
        }

        private void submit() {
                // Does nothing, without any message, when no user id is stored or the trimmed
                // field is empty.
                String operatorId = ImPreferences.getUserId(this);
                if (!TextUtils.isEmpty(operatorId)) {
                        String value = valueEditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(value)) {
                        		String url = ApiUrls.clubSetUserCreditUrl();
                                JSONObject jsonBody = new JSONObject();
                                try {
										jsonBody.put("user_id", userId);
                                        jsonBody.put("club_id", clubId);
                                        // The trimmed text is parsed into an int, so " 80 " is
                                        // sent as 80.
                                        jsonBody.put("value", Integer.valueOf(value));
                                        jsonBody.put("operator_id", operatorId);
                                } catch (JSONException e) {
									e.printStackTrace();
                                }
                                // Progress is shown only once every check has passed.
                                showProgress();
                                RequestParams params = new RequestParams();
                                params.setUrl(url);
                                params.setJsonBody(jsonBody);
                                params.setListener(new ClubMemberCreditModifyCallback(this));
                                DataFetcher.getInstance(this).post(params);           
					    }
                }
        }
}
