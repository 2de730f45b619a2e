/*
 * Shows a club's fund change log in a pull-to-refresh, load-more list, with buttons to recharge
 * the fund or assign it to members. onCreate closes when there is no intent. Otherwise initViews
 * wires the list to refresh and load-more listeners and requests the first page. Every page
 * request goes through loadFundList, and all responses go to one shared callback. Returning from
 * the recharge or assign screen with RESULT_OK triggers a reload that starts from the first
 * entry's time.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.widget.custom.AutoListView;

import app.club.model.CreditLogEntry;
import app.club.ui.ClubFundAdapter;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.network.ResponseListener;
import app.resources.AppResources;
import im.prefs.ImPreferences;

/**
 * 俱乐部基金变动记录
 * 
 */
public class ClubFundDetailActivity extends IMBaseActivity implements View.OnClickListener {
        private String clubId;

        /**
         * Package-private, so classes in this package can reach these views and the adapter.
         */
        TextView restFundText;
        AutoListView listView;
        ClubFundAdapter fundAdapter;
        View loadingView;
        
        /**
         * Balances forwarded as extras to the recharge and assign screens. They start at 0 and
         * nothing in this class changes them.
         */
        int idouRest = 0;
        int fundRest = 0;
        
        /**
         * Request codes that onActivityResult matches to decide whether to reload.
         */
        private static final int REQUEST_ASSIGN_FUND = 1;
        private static final int REQUEST_RECHARGE = 2;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Intent intent = getIntent();
                if (intent == null) {
						finish();
				} else {
                        clubId = intent.getStringExtra("club_id");
                        setContentView(AppResources.LayoutIds.activity_club_fund);
                        initViews();
                }
        }

        /**
         * The listeners are created at field initialisation, before onCreate runs, and are
         * attached in initViews.
         */
        AutoListView.OnRefreshListener refreshListener = new ClubFundDetailRefreshListener(this);
        AutoListView.OnLoadListener loadMoreListener = new ClubFundDetailLoadMoreListener(this);
        private ResponseListener responseListener = new ClubFundDetailLoadCallback(this);

        protected void initViews() {
                loadingView = findViewById(AppResources.ViewIds.rl_loading_layout);
                restFundText = (TextView) findViewById(AppResources.ViewIds.tv_club_fund_rest);
                listView = (AutoListView) findViewById(AppResources.ViewIds.list_view);
                listView.setOnRefreshListener(refreshListener);
                listView.setOnLoadListener(loadMoreListener);
                fundAdapter = new ClubFundAdapter(getApplicationContext());
                listView.setAdapter(fundAdapter);
                listView.setResultSizeTxtVisible(false);
                listView.setLoadingVisibility(false);
                findViewById(AppResources.ViewIds.bn_recharge).setOnClickListener(this);
                
                setTitle(AppResources.StringIds.text_club_fund_title);
                setRightButtonTextRes(AppResources.StringIds.text_club_assign_fund);
                rightButton.setOnClickListener(this);

                // Offset "0" with direction 1 requests the initial page.
                loadFundList("0", 1);
        }

        /**
         * The offset goes straight into the URL. From the calls in this class it is either "0" or
         * an entry's time as text, and the direction is 1.
         */
        protected void loadFundList(String offset, int direction) {
                String url = ApiUrls.clubFundDetailUrl(ImPreferences.getUserId(getApplicationContext()), clubId, offset, direction);
                RequestParams params = new RequestParams();
                params.setUrl(url);
                params.setListener(responseListener);
                DataFetcher.getInstance(this).get(params);
        }

        @Override
        public void onClick(View v) {
                int id = v.getId();
                if (id == AppResources.ViewIds.bn_recharge) {
                        // The recharge screen reads exactly these extras: "club_id" and
                        // "idou_rest".
                        Intent intent = new Intent(this, ClubFundRechargeActivity.class);
                        intent.putExtra("club_id", clubId);
                        intent.putExtra("idou_rest", idouRest);
                        startActivityForResult(intent, REQUEST_RECHARGE);
                        recordEvent("club_fund_recharge_click");
                } else if (id == AppResources.ViewIds.right_btn) {
                		// The assign screen receives the club id and the remaining fund under
                		// "fund_rest".
                		Intent intent = new Intent(this, FundAssignSwitchActivity.class);
                        intent.putExtra("club_id", clubId);
                        intent.putExtra("fund_rest", fundRest);
                    	startActivityForResult(intent, REQUEST_ASSIGN_FUND);
                        recordEvent("club_fund_send_click");
                }
        }

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Other request codes or a cancelled result leave the list unchanged.
			if (resultCode == RESULT_OK
					&& (requestCode == REQUEST_ASSIGN_FUND || requestCode == REQUEST_RECHARGE)) {
				// need refresh the fund list
				if (fundAdapter.getCount() > 0) {
					CreditLogEntry firstItem = (CreditLogEntry) fundAdapter.getItem(0);
					loadFundList(String.valueOf(firstItem.time), 1);
				} else {
					loadFundList("0", 1);
				}
			}
		}
}
