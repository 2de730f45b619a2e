/*
 * Shows a member's credit in a club and offers two actions: a reset that is guarded by a
 * confirmation dialog, and a change of base credit in ClubMemberCreditModifyActivity. The dialog's
 * confirm and cancel listeners are built around this activity, and resetCredit is package-private
 * so classes in this package can call it. When the modify screen returns RESULT_OK, this screen
 * also sets RESULT_OK and closes, passing the success on to its own caller.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import app.util.NetworkUtils;
import im.prefs.ImPreferences;

/**
 * 重设信用分
 * 
 */
public class ClubMemberCreditSetActivity extends IMBaseActivity implements View.OnClickListener {
        private String clubId;
        private String userName;
        private String avatarUrl;
        private int userId = 0;
        private int initCredit = 0;
        private int currentCredit = 0;
        /**
         * The comment below gives 0 as "no credit set yet"; a missing extra also yields 0.
         */
        private int creditStatus = 0;
        
        /**
         * The request code that onActivityResult matches for the modify screen.
         */
        private static final int REQUEST_MODIFY_CREDIT = 1;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Intent intent = getIntent();
                if (intent != null) {
                        clubId = intent.getStringExtra("club_id");
                        avatarUrl = intent.getStringExtra("user_avatar");
                        userId = intent.getIntExtra("user_id", 0);
                        creditStatus = intent.getIntExtra("credit_status", 0);
                        userName = intent.getStringExtra("user_name");
                        initCredit = intent.getIntExtra("init_credit", 0);
                        currentCredit = intent.getIntExtra("current_credit", 0);
                }
                setContentView(AppResources.LayoutIds.activity_club_member_credit_set);
                TextView memberCreditTxt = (TextView)findViewById(AppResources.ViewIds.member_credit);
                TextView creditChangeTxt = (TextView)findViewById(AppResources.ViewIds.credit_change);
                // status 0: no credit set yet
                if (creditStatus == 0) {
                        memberCreditTxt.setText("-- / --");
                        creditChangeTxt.setText("--");
                } else {
                        // The label takes the current and the initial credit. The change label is
                        // their difference, so a current credit of 80 against an initial 100 shows
                        // -20.
                        memberCreditTxt.setText(getString(AppResources.StringIds.label_member_credit_value, currentCredit, initCredit));
                        creditChangeTxt.setText(String.valueOf(currentCredit - initCredit));
                }
                ((TextView)findViewById(AppResources.ViewIds.tv_user_name)).setText(userName);
                ImageView imageView = (ImageView) findViewById(AppResources.ViewIds.avatar);
				ImageLoadHelper.displayRoundedImage(avatarUrl,
						AppResources.DrawableIds.ic_avatar_gold,
						imageView);
                findViewById(AppResources.ViewIds.bn_reset).setOnClickListener(this);
                findViewById(AppResources.ViewIds.bn_change).setOnClickListener(this);
                setTitle(AppResources.StringIds.label_member_credit_set_title);
        }

        @Override
        public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == AppResources.ViewIds.bn_reset) {
                	recordEvent("club_reset_credit");
                	// No request is sent here; the dialog is only given confirm and cancel
                	// listeners built around this activity.
                	NetworkUtils.showConfirmDialog(this,
                			AppResources.StringIds.dialog_title,
                			AppResources.StringIds.dialog_tip_reset_credit,
                			AppResources.StringIds.dialog_confirm,
                			AppResources.StringIds.dialog_cancel,
                			new ClubMemberCreditSetConfirmListener(this),
                			new ClubMemberCreditSetCancelListener(this));
                } else if (viewId == AppResources.ViewIds.bn_change) {
                	recordEvent("club_modify_init_credit");
                	openModifyCredit();
                }
        }

		/**
		 * Posts the member, club and operator ids with no value field. When no user id is stored
		 * it returns without any message.
		 */
		final void resetCredit() {
		        String operatorId = ImPreferences.getUserId(this);
		        if (!TextUtils.isEmpty(operatorId)) {
		        		String url = ApiUrls.clubResetUserCreditUrl();
		                JSONObject jsonBody = new JSONObject();
		                try {
								jsonBody.put("user_id", userId);
		                        jsonBody.put("club_id", clubId);
		                        jsonBody.put("operator_id", operatorId);
		                } catch (JSONException e) {
									e.printStackTrace();
		                }
		                showProgress();
		                RequestParams params = new RequestParams();
		                params.setUrl(url);
		                params.setJsonBody(jsonBody);
		                params.setListener(new ClubMemberCreditSetCallback(this));
		                DataFetcher.getInstance(this).post(params);           
				}
		}

        /**
         * Passes exactly the extras ClubMemberCreditModifyActivity reads: "club_id", "user_id" and
         * "init_credit".
         */
        private void openModifyCredit() {
                Intent intent = new Intent(this, ClubMemberCreditModifyActivity.class);
                intent.putExtra("club_id", clubId);
                intent.putExtra("user_id", userId);
                intent.putExtra("init_credit", initCredit);
                startActivityForResult(intent, REQUEST_MODIFY_CREDIT);
        }

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A cancelled or other result leaves this screen open.
			if (requestCode == REQUEST_MODIFY_CREDIT && resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
}
