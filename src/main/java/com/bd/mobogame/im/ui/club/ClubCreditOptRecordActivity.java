/*
 * Shows a club's credit operation history as a list, for the club id passed in the intent.
 * onCreate closes the screen at once when that id is missing or empty. Otherwise it inflates the
 * layout, wires the list and its adapter in bindTitleView, and asks for the first batch through
 * loadRecords. The network reply goes to a callback object, and the list's refresh and load-more
 * listeners are also built with this activity, so all three can reach back into it. Each row is
 * filled by CreditRecordViewHolder.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.club.model.CreditHistoryItem;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.CommonUtil;
import app.util.ImageLoadHelper;
import im.prefs.ImPreferences;
import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.bd.mobogame.im.widget.custom.AutoListView;

import java.lang.ref.WeakReference;

public class ClubCreditOptRecordActivity extends IMBaseActivity{
	View emptyView;
	
	/* handle listview events*/
	AutoListView listView;
	private AutoListView.OnRefreshListener refreshListener = new ClubCreditRecordRefreshListener(this);
	private AutoListView.OnLoadListener loadListener = new ClubCreditRecordLoadMoreListener(this);
	
	//Listview Adapter
	AdapterCreators<CreditHistoryItem> recordAdapter;
	/**
	 * Holds the views of one row. The activity is kept only through a weak reference, and binding
	 * is skipped once that reference no longer yields an activity, because the row needs it to
	 * read strings.
	 */
	public static class CreditRecordViewHolder extends ChatItemHolder{

		private WeakReference<ClubCreditOptRecordActivity> activityRef;
		private ImageView avatarImage;
		private TextView nameText;
		private TextView defaultCreditText;
		private TextView historyCreditText;
		private TextView optTimeText;
		private TextView operatorText;
		
		public void bindCreditItem(final CreditHistoryItem item) {
			ClubCreditOptRecordActivity activity = activityRef.get();
			if (activityRef == null || activity == null)
				return;
			// Highlighted items hide the avatar and show a fixed label in place of the user name;
			// other items load the round avatar with a default image.
			if (item.highlighted) {
				avatarImage.setVisibility(View.GONE);
				nameText.setText(activity.getString(AppResources.StringIds.label_credit_default_modify));
			} else {
				avatarImage.setVisibility(View.VISIBLE);
				ImageLoadHelper.displayRoundedImage(item.header, AppResources.DrawableIds.ic_avatar_gold, avatarImage);
				nameText.setText(item.userName);
			}
			
			defaultCreditText.setText(item.creditText);
			historyCreditText.setText(item.historyText);
			// setFlags replaces the paint's whole flag set, so only strike-through and
			// anti-aliasing stay on for the previous credit value.
			historyCreditText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线 
			operatorText.setText(activity.getString(AppResources.StringIds.label_credit_operator_name,item.operator));
			
			// The stored time is read as seconds and scaled to milliseconds before formatting, so
			// 1000 becomes 1000000, shown as month-day hour:minute.
			String formatTime = CommonUtil.formatDate(Long.valueOf(item.time) * 1000, "MM-dd HH:mm");
			optTimeText.setText(formatTime);
		}
		
		@Override
		public void bindData(Object o) {
			bindCreditItem((CreditHistoryItem)o);
		}
		
		CreditRecordViewHolder(ClubCreditOptRecordActivity activity) {
			this.activityRef = new WeakReference<ClubCreditOptRecordActivity>(activity);
		}
		
		@Override
		public View onCreateView(Context context, LayoutInflater inflate,
				ViewGroup parent) {
			// Inflated against the parent but not attached to it (false), so the list can attach
			// the row itself.
			View view = inflate.inflate(AppResources.LayoutIds.club_credit_opt_list_item, parent,false);
			avatarImage = (ImageView)view.findViewById(AppResources.ViewIds.img_avatar);
			nameText = (TextView)view.findViewById(AppResources.ViewIds.txt_name);
			defaultCreditText = (TextView)view.findViewById(AppResources.ViewIds.txt_default_credit);
			historyCreditText = (TextView)view.findViewById(AppResources.ViewIds.txt_histoyr_credit);
			operatorText = (TextView)view.findViewById(AppResources.ViewIds.txt_operator);
			optTimeText = (TextView)view.findViewById(AppResources.ViewIds.txt_opt_time);
			return view;
		}
	}
	
	private ResponseListener responseCallback = new ClubCreditRecordCallback(this);
	
	/* activity datas*/
	private String clubId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if( intent != null ) {
			clubId =intent.getStringExtra("club_id");
		}
		
		if( TextUtils.isEmpty(clubId)) {
			finish();
		} else {
			setContentView(AppResources.LayoutIds.activity_club_credit_opt_record);
			bindTitleView();
			// The first request uses flag "0" and from 1.
			loadRecords("0", 1);
		}
	}
	
	private void bindTitleView() {
		//Bind listview.
		listView = (AutoListView)findViewById(AppResources.ViewIds.list_view);
		recordAdapter = new AdapterCreators<CreditHistoryItem>(this,1,null,new ClubCreditRecordAdapterFactory(this));
		
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadListener(loadListener);
		listView.setAdapter(recordAdapter);
		listView.setResultSizeTxtVisible(false);
		
		emptyView = findViewById(AppResources.ViewIds.tv_empty_view);
		
		//Bind title
		setTitle(AppResources.StringIds.label_credit_operator_record);
	}
	
	/**
	 * Builds the history URL from the saved user id, clubId, flag and from, then sends a GET whose
	 * reply goes to responseCallback. clubId must already be read, so this runs only after
	 * onCreate has checked it.
	 */
	final void loadRecords(String flag, int from) {
		String url = ApiUrls.clubCreditHistoryUrl(
				ImPreferences.getUserId(getApplicationContext()),
				clubId, flag, from);
		RequestParams params	= new RequestParams();
		params.setUrl(url);
		params.setListener(responseCallback);
		DataFetcher.getInstance(this).get(params);
	}
}
