/*
 * Lets a user recharge a club's fund by spending idou. Three resource int arrays, read in parallel
 * by the selected package index, give the fund per unit, the idou per unit and the bonus share.
 * The count from the add/subtract view multiplies each of them. updateAmounts turns these into
 * fundAmount and idouCost and refreshes the labels; initViews calls it once, and the check and
 * count listeners are built around this activity. On confirm, a cost within the idou balance goes
 * straight to submitRecharge, and a higher cost shows a confirmation dialog instead. Returning
 * from an idou top-up with RESULT_OK replaces the balance and its label.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.widget.custom.AddAndSubView;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.CommonUtil;
import app.util.NetworkUtils;
import im.prefs.ImPreferences;

/**
 * 基金充值
 * 
 */
public class ClubFundRechargeActivity extends IMBaseActivity implements View.OnClickListener {
        private static final String TAG = "ClubFundRechargeActivity";

        private String clubId;
        /**
         * Computed by updateAmounts and sent by submitRecharge; it stays 0 until updateAmounts
         * runs.
         */
        private int fundAmount = 0;
        private int idouCost = 0;
        /**
         * The balance passed in by the caller, replaced when an idou top-up returns; onClick
         * compares idouCost against it.
         */
        private int idouRest = 0;
        
        /**
         * Parallel arrays read with the same selectedIndex. updateAmounts bounds-checks only
         * against the length of rechargeAmounts.
         */
        private int[] rechargeAmounts;
        private int[] needIdou;
        private int[] giveAway;
        
        /**
         * Package-private, so classes in this package can set it. The starting value 0 matches the
         * first radio button checked in initViews.
         */
        int selectedIndex = 0;
        
        /**
         * Both groups share one check listener instance.
         */
        RadioGroup fundGroup, idouGroup;
        private TextView containText, giveText, spendText, restFundText;
        private AddAndSubView rechargeAddSub;
        
        boolean confirming = false;
        
        /**
         * Request code for the idou top-up; onActivityResult reads the new balance from the "idou"
         * extra.
         */
        public static final int REQUEST_RECHARGE_IDOU = 1;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Intent intent = getIntent();
                if (intent == null) {
					finish();
				} else {
                        clubId = intent.getStringExtra("club_id");
                        idouRest = intent.getIntExtra("idou_rest", 0);
                        setContentView(AppResources.LayoutIds.activity_club_recharge);
                        initViews();
                }
        }

        protected void initViews() {
                setTitle(AppResources.StringIds.text_club_recharge_title);
                ((RadioButton)findViewById(AppResources.ViewIds.rb_fund_item1)).setChecked(true);
                // Checking the first button and setting index 0 together keeps the selection and
                // the first computed amounts consistent.
                selectedIndex = 0;
                
                RadioGroup.OnCheckedChangeListener listener = new ClubFundRechargeCheckListener(this);
                
                fundGroup = (RadioGroup) findViewById(AppResources.ViewIds.rg_1);
                fundGroup.setOnCheckedChangeListener(listener);
                
                idouGroup = (RadioGroup) findViewById(AppResources.ViewIds.rg_2);
                idouGroup.setOnCheckedChangeListener(listener);
                
                restFundText = (TextView) findViewById(AppResources.ViewIds.tv_club_fund_rest);
                restFundText.setText(getString(AppResources.StringIds.label_club_rest_chips, CommonUtil.formatCount(idouRest)));
                spendText = (TextView) findViewById(AppResources.ViewIds.tv_spend_chips);
                containText = (TextView) findViewById(AppResources.ViewIds.tv_recharge_contain);
                giveText =  (TextView) findViewById(AppResources.ViewIds.tv_recharge_give);
                
                // The arrays must be loaded before updateAmounts reads them at the end of
                // initViews.
                giveAway = getResources().getIntArray(com.evsavel.starpoker.R.array.club_fund_give_away);
                rechargeAmounts = getResources().getIntArray(com.evsavel.starpoker.R.array.club_fund_recharge);
                needIdou = getResources().getIntArray(com.evsavel.starpoker.R.array.club_fund_recharge_need_idou);
                
                rechargeAddSub = (AddAndSubView) findViewById(AppResources.ViewIds.view_recharge);
                // The count starts at 1, so the first amounts shown are one unit of the first
                // package.
                rechargeAddSub.setNum(1);
                rechargeAddSub.setOnNumChangeListener(new ClubFundRechargeCountListener(this));
                findViewById(AppResources.ViewIds.bn_recharge).setOnClickListener(this);
                
                updateAmounts();
        }

        @Override
        public void onClick(View v) {
                if (v.getId() == AppResources.ViewIds.bn_recharge) {
                        recordEvent("club_recharge_confirm_click");
                        // Separate events are recorded for the first three packages; any other
                        // index records only the confirm event.
                        if(selectedIndex == 0) {
                        	recordEvent("club_recharge_1_click");
                        } else if (selectedIndex == 1) {
                        	recordEvent("club_recharge_2_click");
                        } else if (selectedIndex == 2) {
                        	recordEvent("club_recharge_3_click");
                        }
                        // Equality is enough: a cost of 500 with a balance of 500 submits
                        // directly.
                        if (idouCost <= idouRest) {
                                submitRecharge();
                        } else {
                                // not enough idou, show a confirm dialog
                                NetworkUtils.showConfirmDialog(this,
                                				AppResources.StringIds.dialog_title,
                                				AppResources.StringIds.dialog_chip_poor_tips,
                                				AppResources.StringIds.dialog_confirm,
                                				AppResources.StringIds.dialog_cancel,
                                				new ClubFundRechargeConfirmListener(this),
                                				new ClubFundRechargeDismissListener(this));
                        }
                }
        }

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A missing "idou" extra sets the balance to 0.
			if (requestCode == REQUEST_RECHARGE_IDOU && resultCode == RESULT_OK && data != null) {
				idouRest  = data.getIntExtra("idou", 0);
				restFundText.setText(getString(AppResources.StringIds.label_club_rest_chips, CommonUtil.formatCount(idouRest)));
			}
		}

		/**
		 * Example with array values 1000 fund, 100 idou and 200 bonus at the selected index and a
		 * count of 3: fundAmount is 3000 and idouCost is 300. The bonus is 600 and the contained
		 * part is 2400.
		 */
		final void updateAmounts() {
                // An out-of-range index such as -1 returns early and keeps the previous amounts
                // and labels.
                if (selectedIndex < 0 || selectedIndex >= rechargeAmounts.length) {
					return;
				}
                fundAmount = rechargeAmounts[selectedIndex] * rechargeAddSub.getNum();
                idouCost = needIdou[selectedIndex] * rechargeAddSub.getNum();
                
                int fund = rechargeAddSub.getNum() * giveAway[selectedIndex];// give away fund
                // The contained part is the total fund minus the bonus share.
                int contain = fundAmount - fund;// amount contain
                containText.setText(CommonUtil.formatCount(contain));
                giveText.setText(CommonUtil.formatCount(fund));
                // The cost is shown as the raw number with a minus sign, not through formatCount.
                spendText.setText("-" + idouCost);
        }
        
        /**
         * Attached to the recharge request through setRequestCode.
         */
        private static final int REQUEST_CODE_RECHARGE = 1;
		/**
		 * One callback instance serves every recharge request from this screen.
		 */
		private ResponseListener responseListener = new ClubFundRechargeCallback(this);

		private void submitRecharge() {
                String userId = ImPreferences.getUserId(getApplicationContext());
                String url = ApiUrls.clubRechargeUrl();
                JSONObject jsonBody = new JSONObject();
                try {
                        jsonBody.put("club_id", clubId);
                        jsonBody.put("user_id", userId);
                        jsonBody.put("fund", fundAmount);
                        jsonBody.put("idou", idouCost);
                } catch (JSONException e) {
                        e.printStackTrace();
                        // On a JSON failure the request is abandoned before progress is shown.
                        return;
                }
                showProgress();
                RequestParams params = new RequestParams();
                params.setUrl(url);
                params.setRequestCode(REQUEST_CODE_RECHARGE);
                params.setListener(responseListener);
                params.setJsonBody(jsonBody);
                DataFetcher.getInstance(this).post(params);
        }
}
