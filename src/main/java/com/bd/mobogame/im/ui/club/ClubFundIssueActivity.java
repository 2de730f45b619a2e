/*
 * Lets a club operator grant fund to one member. onCreate reads the club, member and
 * remaining-fund extras and closes at once when no club id arrived. Otherwise it shows the
 * member's name, avatar and the remaining fund. Tapping the issue button records an event and
 * calls issueFund. That method posts the amount with the operator, member and club ids, using a
 * callback built around this activity as the listener.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources;
import app.util.ImageLoadHelper;
import im.prefs.ImPreferences;

/**
 * 俱乐部成员发放基金
 * 
 */
public class ClubFundIssueActivity extends IMBaseActivity implements View.OnClickListener {
        private String clubId;
         
        /**
         * Only displayed; the entered amount is not compared with it here.
         */
        private int fundRest = 0;
        /**
         * Stays 0 when the "user_id" extra is missing, and that 0 would be sent as the member id.
         */
        private int userId = 0;
        private String userName;
        private String avatarUrl;

        private EditText amountEditText;

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Intent intent = getIntent();
                if (intent != null) {
                    clubId = intent.getStringExtra("club_id");
                    avatarUrl = intent.getStringExtra("user_avatar");
                    userId = intent.getIntExtra("user_id", 0);
                    userName = intent.getStringExtra("user_name");
                    fundRest = intent.getIntExtra("fund_rest", 0);
                }
                // This also covers a null intent, because clubId then stays null. In that case the
                // layout is never set and the page closes.
                if (TextUtils.isEmpty(clubId)) {
					finish();
				} else {
	                setContentView(AppResources.LayoutIds.activity_club_fund_issue);
	                setTitle(AppResources.StringIds.label_club_member);
	                amountEditText = (EditText) findViewById(AppResources.ViewIds.tv_recharge_num);
	                ((TextView)findViewById(AppResources.ViewIds.tv_fund_rest)).setText(String.valueOf(fundRest));
	                ((TextView)findViewById(AppResources.ViewIds.tv_user_name)).setText(userName);
	                ImageView imageView = (ImageView) findViewById(AppResources.ViewIds.avatar);
					ImageLoadHelper.displayRoundedImage(avatarUrl,
							AppResources.DrawableIds.ic_avatar_gold,
							imageView);
                    findViewById(AppResources.ViewIds.bn_issue_fund).setOnClickListener(this);
				}
        }

        @Override
        public void onClick(View v) {
               if (v.getId() == AppResources.ViewIds.bn_issue_fund) {
					// The event is recorded on every tap, before any of the input checks in
					// issueFund.
					recordEvent("club_fund_send_success");
					issueFund();
                }
        }

        private void issueFund() {
                // Nothing is sent unless a user id is stored and the amount field is non-empty.
                // Both failures return without any message.
                String operatorId = ImPreferences.getUserId(this);
                if (!TextUtils.isEmpty(operatorId)) {
                        String amountStr = amountEditText.getText().toString();
                        if (!TextUtils.isEmpty(amountStr)) {
                	         String url = ApiUrls.clubGiveFundUrl();
                             JSONObject jsonBody = new JSONObject();
                             try {
                                 jsonBody.put("operator_id", operatorId);
                                 jsonBody.put("user_id", userId);
                                 jsonBody.put("club_id", clubId);
                                 // The text is parsed into an int, so "200" is sent as the number
                                 // 200 rather than as a string.
                                 jsonBody.put("amount", Integer.valueOf(amountStr));
                             } catch (JSONException e) {
                                e.printStackTrace();
                             }
                             // Progress is shown only once the request is about to be posted.
                             showProgress();
                             RequestParams params = new RequestParams();
                             params.setUrl(url);
                             params.setJsonBody(jsonBody);
                             params.setListener(new ClubFundIssueCallback(this));
                             DataFetcher.getInstance(getApplicationContext()).post(params);     
                        }
                }
        }
}
