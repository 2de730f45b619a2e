/*
 * Shows the current user's fund requests for one club as a paged list and lets them submit a new
 * request amount. onCreate takes club_id from the intent, finishes when it is missing, wires the
 * list and fetches the first page. The page fetch and the new request both go through DataFetcher
 * with the same responseCallback, which tells them apart by request code. Rows are drawn by
 * RechargeRecordViewHolder, which reads a CreditLogEntry and holds the activity only weakly.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.AppResources;
import app.club.model.CreditLogEntry;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.network.ResponseListener;
import app.util.CommonUtil;
import im.prefs.ImPreferences;
import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.widget.custom.AutoListView;

import java.lang.ref.WeakReference;

/**
 * 商会成员借分页
 */
public class ClubMemberRechargeActivity extends IMBaseActivity implements View.OnClickListener{

    /**
     * Set once in onCreate; every request URL built here includes it, so nothing is sent before it
     * is known.
     */
    private String clubId;
    private EditText amountInput;

    /**
     * Request codes 1 and 2 are the only way the shared responseCallback can tell a page of
     * records from the result of a new fund request.
     */
    private static final int REQUEST_RECORD_LIST = 1;
    private static final int REQUEST_APPLY_FUND = 2;
    AutoListView listView;

    AdapterCreators<CreditLogEntry> adapter;
    AutoListView.OnRefreshListener refreshListener = new ClubMemberRechargeRefreshListener(this);
    AutoListView.OnLoadListener loadListener = new ClubMemberRechargeLoadMoreListener(this);

    ResponseListener responseCallback = new ClubMemberRechargeCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null)
            clubId = intent.getStringExtra("club_id");
        // TextUtils.isEmpty covers both a null intent and a missing extra; returning before
        // setContentView means no views are looked up for a screen that is closing.
        if (TextUtils.isEmpty(clubId)) {
            finish();
            return;
        }
        setContentView(AppResources.LayoutIds.activity_club_member_recharge);

        findViewById(AppResources.ViewIds.bn_issue_fund).setOnClickListener(this);
        amountInput = (EditText) findViewById(AppResources.ViewIds.tv_recharge_num);

    	listView = (AutoListView) findViewById(AppResources.ViewIds.list_record);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadListener);
        listView.setResultSizeTxtVisible(false);
    	adapter = new AdapterCreators<CreditLogEntry>(this, 1, null, new ClubMemberRechargeViewFactory(this));
    	listView.setAdapter(adapter);
    	setTitle(AppResources.StringIds.label_club_fund_req);

        // The first page is requested with lastId "0" and page index 1.
        loadRecords("0", 1);
    }

    /**
     * Builds the list URL from the stored user id, clubId, lastId and pageIndex and sends it as a
     * GET with REQUEST_RECORD_LIST; when no user id is stored it does nothing, not even show
     * progress. The list's loading indicator is hidden before the request goes out.
     */
    final void loadRecords(String lastId, int pageIndex) {
        String uid = ImPreferences.getUserId(this);
        if (!TextUtils.isEmpty(uid)) {
            String url = ApiUrls.clubFundListUrl(uid, clubId, lastId, pageIndex);
            showProgress(); 
            listView.setLoadingVisibility(false);

            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setRequestCode(REQUEST_RECORD_LIST);
            params.setListener(responseCallback);
            DataFetcher.getInstance(getApplicationContext()).get(params);
        }
    }

    @Override
    public void onClick(View v) {
    	if (v.getId() == AppResources.ViewIds.bn_issue_fund) {
    		recordEvent("club_fund_request_click");
            bindTitleView();
    	}
    }

    /**
     * Sends the typed amount as it stands, untrimmed, in a GET with REQUEST_APPLY_FUND; an empty
     * amount or a missing user id sends nothing and shows no progress.
     */
    private void bindTitleView() {     
        String uid = ImPreferences.getUserId(this);
        if (!TextUtils.isEmpty(uid)) {       
            String amount = amountInput.getText().toString();
            if (!TextUtils.isEmpty(amount)) {
                String url = ApiUrls.clubApplyFundUrl(uid, clubId, amount);
                showProgress(); 

                RequestParams params = new RequestParams();
                params.setUrl(url);
                params.setRequestCode(REQUEST_APPLY_FUND);
                params.setListener(responseCallback);
                DataFetcher.getInstance(getApplicationContext()).get(params);
            }
        }  
    }

    /**
     * Row holder for one CreditLogEntry; the activity is kept in a WeakReference so a row does not
     * keep a finished screen reachable.
     */
    public static class RechargeRecordViewHolder extends ChatItemHolder{
    	private WeakReference<ClubMemberRechargeActivity> activityRef;
    	private TextView nameView;
    	private TextView resultView;
    	private TextView timeView;
    	RechargeRecordViewHolder(ClubMemberRechargeActivity activity){
    		activityRef = new WeakReference<ClubMemberRechargeActivity>(activity);
    	}
 
    	@Override
    	public void bindData(Object value){
    		CreditLogEntry er = (CreditLogEntry) value;
    		bindRecord(er);
    	}
    	
    	/**
    	 * Does nothing once the activity has been collected. The result text depends on type: 0
    	 * shows the reject string, 1 pending and 2 agreed; any other type leaves resultView's
    	 * current text as it is.
    	 */
    	public void bindRecord(CreditLogEntry record) {
             ClubMemberRechargeActivity activity = activityRef.get();
             if (activityRef == null || activity == null) {
                 return;
             }

             nameView.setText(context.getString(AppResources.StringIds.txt_club_fund_apply_title, record.amount));
             if (record.type == 0) {              
                 resultView.setText(context.getString(AppResources.StringIds.txt_club_fund_apply_reject));
             }else if (record.type == 1) {
                 resultView.setText(context.getString(AppResources.StringIds.txt_club_fund_apply_pending));
             } else if(record.type == 2) {
                 resultView.setText(context.getString(AppResources.StringIds.txt_club_fund_apply_agreed));
             }
             // time is in seconds and is scaled to milliseconds before formatting; for example
             // 1000 becomes 1000000 ms.
             String timeStamp = CommonUtil.formatDate(Long.valueOf(record.time) * 1000L, "MM-dd HH:mm");
             timeView.setText(timeStamp);

    	 }

		/**
		 * Caches the three text views that bindRecord writes to, so it must run before any bind.
		 */
		@Override
		public View onCreateView(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
			View v = layoutInflater.inflate(AppResources.LayoutIds.fund_operator_record_item, parent, false);
			nameView = (TextView) v.findViewById(AppResources.ViewIds.txt_name);
			resultView = (TextView) v.findViewById(AppResources.ViewIds.txt_result);
			timeView = (TextView) v.findViewById(AppResources.ViewIds.txt_opt_time);
			return v;
		} 
    }
}
