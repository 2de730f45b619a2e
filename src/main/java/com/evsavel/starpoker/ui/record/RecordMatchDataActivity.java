/*
 * Shows the player list of one tournament, identified by the mtt_id and mtt_name intent extras.
 * onCreate builds the list and requests the detail through PokerRequests with an HttpTaskListener.
 * The result comes back as a Message with what 602, and fillDetailList turns its parallel arrays
 * into MatchPlayerRecord rows for MatchPlayerAdapter. Network status events either show a
 * connection dialog or ask ReconnectHelper to reconnect. Head images are requested for every
 * player, but the adapter only shows those already in the HeadImgLoader cache.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melsaro.net.PokerRequests;
import com.melsaro.net.ReconnectHelper;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.events2.NetworkCodes.NetworkStatus;
import app.util2.HeadImgLoader;
import app.request.HttpTaskListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordMatchDataActivity extends BaseActivity implements OnClickListener {

	private static String TAG = "RecordMatchDataActivity";

	private ListView recordList;
	private MatchPlayerAdapter adapter;
	private HttpTaskListener callback;
	private String mttId;
	private String mttName;
	private CommonDialogs commonDialogs;
	private ReconnectHelper reconnectHelper;

	/**
	 * Reused across replies: it is cleared and refilled each time fillDetailList gets a non-empty
	 * result.
	 */
	private List<MatchPlayerRecord> playerRecords = new ArrayList<MatchPlayerRecord>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_match_detail);
		mttId = getIntent().getStringExtra("mtt_id");
		mttName = getIntent().getStringExtra("mtt_name");
		callback = new HttpTaskListener(this);
		
		// Views are set up before the request so the adapter exists when results are filled in.
		initViews();
		requestMatchData();
		registerEventBus();
		reconnectHelper = new ReconnectHelper(this);
	}

	private void initViews() {
		commonDialogs = new CommonDialogs();
		recordList = (ListView) findViewById(R.id.record_list);
		adapter = new MatchPlayerAdapter(this);
		recordList.setAdapter(adapter);
		((TitlebarView) findViewById(R.id.titlebar_view)).setText(mttName);
		findViewById(R.id.back).setOnClickListener(this);
	}

	private void requestMatchData() {
		PokerRequests.sendMttDetail(this, callback, mttId);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.http_tip:
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 602:
			fillDetailList(msg.obj, msg.arg1 == 0);
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkEvent(NetworkStatus status){
		// NetworkNotAvailable opens a dialog only when the activity has a parent; SendPackageFail
		// triggers a reconnect; other error types are ignored.
		if (status.errorType == NetworkStatus.ErrorType.NetworkNotAvailable ) {
			if (getParent() != null) {
				commonDialogs.showNoTitleOneButtonDialog(this, R.string.connect_error, R.string.yes);
			}
		}else if(status.errorType == NetworkStatus.ErrorType.SendPackageFail){
			reconnectHelper.reconnect();
		}
	}

	private void fillDetailList(Object errObj, boolean success) {
		// An arg1 of 0 is passed in as success; a failed or null result leaves the list as it was.
		if (errObj == null || !success) {
			Log.d(TAG, "fillDetailList error, success = " + success);
			return;
		}

		// The reply is expected to be a map of named arrays plus a total_count value, whose
		// toString fills the buy-in total.
		HashMap<String, Object> result = (HashMap<String, Object>) errObj;
		if (result.isEmpty()) {
			Log.d(TAG, "fillDetailList is empty, data invalidate");
			return;
		}

		((TextView) findViewById(R.id.all_buy_in)).setText(result.get("total_count").toString());

		// The arrays are parallel and indexed by player; headUrls sets the row count, so each
		// other array must be at least as long.
		String[] headUrls = (String[]) result.get("userHead");
		int[] addTimes = (int[]) result.get("addTimes");
		int[] bonuses = (int[]) result.get("bonus");
		int[] rebuyTimes = (int[]) result.get("rebuyTimes");
		int[] ranks = (int[]) result.get("rank");
		String[] nicks = (String[]) result.get("userName");

		if (playerRecords.size() != 0) {
			playerRecords.clear();
		}

		for (int i = 0; i < headUrls.length; i++) {
			// Argument order is addTimes then rebuyTimes, matching the constructor.
			MatchPlayerRecord record = new MatchPlayerRecord(nicks[i], bonuses[i], headUrls[i], ranks[i], addTimes[i], rebuyTimes[i]);
			playerRecords.add(record);
		}

		adapter.setItems(playerRecords);

		// load each player's head image
		if (!playerRecords.isEmpty()) {
			// loadHead is given a null listener, so nothing here redraws the list when a download
			// finishes; getView picks the picture up from the cache on a later bind.
			for (int i = 0; i < playerRecords.size(); i++) {
				HeadImgLoader.loadHead(playerRecords.get(i).headUrl, null);
			}
		}
	}

	class MatchPlayerAdapter extends RecordBaseAdapter<MatchPlayerRecord> {
		public MatchPlayerAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MatchPlayerRecord record = items.get(position);
			if (record == null) {
				return null;
			}

			// convertView is reused when offered; every shown field is rewritten below, so nothing
			// from a recycled row remains.
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.record_detail_list_item4, parent, false);
			}

			TextView nick = (TextView) view.findViewById(R.id.tv_nick);
			nick.setText(record.nick);
			TextView bonus = (TextView) view.findViewById(R.id.tv_bonus);
			bonus.setText(String.valueOf(record.bonus));

			CircularImageView avatar = (CircularImageView) view.findViewById(R.id.avatar);
			String headURI = record.headUrl;
			// Empty strings and the values -1, 1 and 0 are treated as having no picture and get
			// the default avatar, as does a URL whose bitmap is not cached.
			if (TextUtils.isEmpty(headURI) || headURI.equals("-1") || headURI.equals("1") || headURI.equals("0")) {
				avatar.setImageResource(R.drawable.avatar);
			}else{
				Bitmap bitmap = HeadImgLoader.getCachedHead(headURI);
				if (bitmap != null) {
					avatar.setImageBitmap(bitmap);
				}else {
					avatar.setImageResource(R.drawable.avatar);
				}
			}

			return view;
		}
	}

	/**
	 * One row of the tournament result; rank, addTimes and rebuyTimes are stored but not shown by
	 * the adapter.
	 */
	public class MatchPlayerRecord {
		String nick;
		int bonus;
		String headUrl;
		int rank;
		int rebuyTimes;
		int addTimes;

		MatchPlayerRecord(String nick,int bonus, String headUrl, int rank, int addTimes, int rebuyTimes) {
			this.nick = nick;
			this.bonus = bonus;
			this.headUrl = headUrl;
			this.rank = rank;
			this.addTimes = addTimes;
			this.rebuyTimes = rebuyTimes;
		}
	}

}
