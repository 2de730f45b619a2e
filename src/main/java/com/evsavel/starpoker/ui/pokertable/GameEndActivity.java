/*
 * Shows the end-of-game summary: the current user's avatar and nick, three role names with their
 * avatars, the insurance pool, a sorted list of per-seat records, and the total pot and total
 * buy-in. onCreate inflates the layout, initViews binds every view once, and loadData fills them
 * from AppHelper's user info and the object returned by AppHelper.getDataManagerA(). loadData
 * stops early when user info is empty, the data manager or its field130 is null, or its status is
 * not 0; views past that point keep their layout defaults. The close button and the back key both
 * clear the data manager through AppHelper.setDataManagerA(null) before finishing, and onResume
 * finishes the screen whenever AppHelper.getLastStatus() is 0.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.util2.HeadImgLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class GameEndActivity extends BaseActivity implements View.OnClickListener {
	private View closeButton, insuranceView;
	private ListView recordList;
	private TextView profitLoss, handsCount, richerName, sharkName, fishName, userName, totalPotCount, totalBuyInCount,
			insurancePoolText;
	private RecordAdapter adapter;
	private ImageView userHead, richerHead, sharkHead, fishHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_end_detail);
		initViews();
		loadData();
	}

	private void initViews() {
		// The extra defaults to 0 when absent; only the value 1 shows the Omaha label, and every
		// other value hides it.
		int gameType = getIntent().getIntExtra("game_type", 0);
		findViewById(R.id.game_end_omaha_label).setVisibility(gameType == 1 ? View.VISIBLE : View.GONE);
		closeButton = findViewById(R.id.game_end_close);
		closeButton.setOnClickListener(this);
		userHead = (ImageView) findViewById(R.id.game_end_userhead);
		userName = (TextView) findViewById(R.id.game_end_user_text);
		profitLoss = (TextView) findViewById(R.id.game_end_profit_loss);
		handsCount = (TextView) findViewById(R.id.game_end_hands_count);
		richerHead = (ImageView) findViewById(R.id.game_end_richer_head);
		sharkHead = (ImageView) findViewById(R.id.game_end_shark_head);
		fishHead = (ImageView) findViewById(R.id.game_end_fish_head);
		richerName = (TextView) findViewById(R.id.game_end_richer_user);
		sharkName = (TextView) findViewById(R.id.game_end_shark_user);
		fishName = (TextView) findViewById(R.id.game_end_fish_user);
		recordList = (ListView) findViewById(R.id.game_end_list_record);
		totalPotCount = (TextView) findViewById(R.id.game_end_total_pot_count);
		totalBuyInCount = (TextView) findViewById(R.id.game_end_total_allbuy_count);
		insuranceView = findViewById(R.id.game_end_insurance);
		insurancePoolText = (TextView) findViewById(R.id.insurance_pool);
	}

	private void loadData() {
		// With no user info, nothing is filled, not even the user's own avatar and nick.
		if (AppHelper.getUserInfo().size() == 0) {
			return;
		}

		String headKey = AppHelper.getUserInfo().get("head_pic_name").toString();
		// A head key of "-1" is replaced by the sex value, e.g. sex 1 gives key "1", which
		// setHeadImage maps to the default people_head drawable.
		if (headKey.equals("-1")) {// 按性别区分
			headKey = String.valueOf(((Integer) AppHelper.getUserInfo().get("sex")).intValue());
		}
		setHeadImage(userHead, headKey);
		userName.setText(AppHelper.getUserInfo().get("nick").toString());

		// All three returns skip the role, insurance, record list and total views; the summary is
		// only drawn when status is exactly 0.
		if (AppHelper.getDataManagerA() == null || AppHelper.getDataManagerA().field130 == null) {
			return;
		} else if (AppHelper.getDataManagerA().status != 0) {
			return;
		}
		// 最有钱、挑战者、最差的用户信息
		String gameEndUserNames = AppHelper.getDataManagerA().field130;
		// Entries are "@%"-separated and ordered richer, shark, fish: "A@%B" sets richer and shark
		// only, and a single entry sets none of the three.
		String[] names = gameEndUserNames.split("@%");
		if (names.length > 1) {
			setTextIfValid(richerName, names[0]);
			setTextIfValid(sharkName, names[1]);
			if (names.length > 2) {
				setTextIfValid(fishName, names[2]);
			}
		}

		// 对应用户的头像id
		String gameEndHeadKeys = AppHelper.getDataManagerA().field131;
		// Head keys follow the same order and separator as the names in field130, so index 0
		// belongs to the richer, 1 to the shark and 2 to the fish.
		String[] headKeys = gameEndHeadKeys.split("@%");
		if (headKeys.length > 1) {
			setHeadBackground(richerHead, headKeys[0]);
			setHeadBackground(sharkHead, headKeys[1]);
			if (headKeys.length > 2) {
				setHeadBackground(fishHead, headKeys[2]);
			}
		}

		// 保险池
		if (AppHelper.getDataManagerA().field139 == 1) {// 开启保险功能
			insuranceView.setVisibility(View.VISIBLE);
			int pool = AppHelper.getDataManagerA().field140;
			// "%+d" always prints a sign, e.g. 250 gives "+250" and -80 gives "-80"; zero is
			// written as "0" to avoid "+0".
			insurancePoolText.setText(pool == 0 ? "0" : String.format(Locale.US, "%+d", pool));
		} else {
			insuranceView.setVisibility(View.GONE);
		}

		// Besides the list, this call also sets the user's own profit/loss and hands count in the
		// header.
		bindRecordList();
		// 总底池筹码
		String totalPot = AppHelper.formatCount(AppHelper.getDataManagerA().field138);
		totalPotCount.setText(totalPot);
		// 总带入筹码
		String allBuyinPot = AppHelper.formatCount(AppHelper.getDataManagerA().field136);
		totalBuyInCount.setText(allBuyinPot);
	}

	/**
	 * field132 to field135 and the "@%"-split field137 are read as parallel arrays indexed by
	 * record, with the loop bounded by the seat array's length. The seat equal to
	 * AppHelper.getLastStatus() supplies the header values, and every record, including the
	 * user's, goes into the list.
	 */
	private void bindRecordList() {
		int[] seatList = AppHelper.getDataManagerA().field132;
		int[] profitLosss = AppHelper.getDataManagerA().field133;
		int[] handsCounts = AppHelper.getDataManagerA().field134;
		int[] buyIns = AppHelper.getDataManagerA().field135;
		String[] nicks = AppHelper.getDataManagerA().field137.split("@%");
		int mySeat = AppHelper.getLastStatus();
		// These stay "0" when no seat matches, and myProfitLoss also stays "0" when the matching
		// profit is exactly zero.
		String myProfitLoss = "0";
		String myHandsCount = "0";
		ArrayList<RecordItem> items = new ArrayList<RecordItem>();
		for (int i = 0, len = seatList.length; i < len; i++) {
			if (mySeat == seatList[i])// 是我的回合纪录
			{
				// The sign is added here because formatCount receives the absolute value: 1500
				// gives "+" plus formatCount(1500), and -300 gives "-" plus formatCount(300).
				if (profitLosss[i] > 0) {
					myProfitLoss = "+" + AppHelper.formatCount(profitLosss[i]);
				} else if (profitLosss[i] < 0) {
					myProfitLoss = "-" + AppHelper.formatCount(Math.abs(profitLosss[i]));
				}
				myHandsCount = String.valueOf(handsCounts[i]);
			}
			RecordItem item = new RecordItem();
			item.nick = nicks[i];
			item.buyIn = buyIns[i];
			item.profitLoss = profitLosss[i];
			items.add(item);
		}
		// RankComparator decides the row order, and the adapter shows items in exactly the sorted
		// order.
		Collections.sort(items, new RankComparator(this));
		adapter = new RecordAdapter(this, items);
		recordList.setAdapter(adapter);
		profitLoss.setText(myProfitLoss);
		handsCount.setText(myHandsCount);
	}

	private void setTextIfValid(TextView textView, String name) {
		// "-1" marks an empty role slot, and the view keeps whatever text the layout already had.
		if (!name.equals("-1")) {
			textView.setText(name);
		}
	}

	/**
	 * Keys "0", "1" and "-1" skip the cache and use people_head; any other key is looked up in
	 * HeadImgLoader's cache, falling back to people_head when it returns null. The result is set
	 * as the view's background.
	 */
	private void setHeadBackground(ImageView image, String akey) {
		Bitmap bitmp = (!akey.equals("0") && !akey.equals("1") && !akey.equals("-1")) ? HeadImgLoader
				.getCachedHead(akey) : null;
		if (bitmp != null){
			image.setBackgroundDrawable(new BitmapDrawable(bitmp));
		}else{
			image.setBackgroundDrawable(getResources().getDrawable(R.drawable.people_head));
		}
	}

	/**
	 * Same key rule as setHeadBackground, but the bitmap is set as the view's image content
	 * instead of its background.
	 */
	private void setHeadImage(ImageView image, String akey) {
		Bitmap bitmp = (!akey.equals("0") && !akey.equals("1") && !akey.equals("-1")) ? HeadImgLoader
				.getCachedHead(akey) : null;
		if (bitmp != null)
			image.setImageBitmap(bitmp);
		else
			image.setImageDrawable(getResources().getDrawable(R.drawable.people_head));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same status value serves as the user's seat in bindRecordList; when it reads 0 on
		// resume, the screen closes itself.
		if (AppHelper.getLastStatus() == 0) {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * One row of the record list, filled from the parallel arrays in bindRecordList.
	 */
	public static class RecordItem {
		public String nick;
		public int buyIn;
		public int profitLoss;
	}

	/**
	 * Holds a row's three TextViews and is stored as the row view's tag, so recycled rows skip
	 * findViewById.
	 */
	public final class RecordViewHolder {
		public TextView nickText;
		public TextView buyInText;
		public TextView profitLossText;
	}

	/**
	 * Backs the record ListView with the sorted list it receives; getView uses only the inflater,
	 * not the stored activity.
	 */
	public class RecordAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<RecordItem> records;
		private GameEndActivity activity;

		public RecordAdapter(GameEndActivity activity, ArrayList<RecordItem> records) {
			this.records = records;
			inflater = LayoutInflater.from(activity);
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder;
			// A null convertView means a new row must be inflated and its holder attached;
			// otherwise the tag from the earlier inflation is reused.
			if (convertView == null) {
				holder = new RecordViewHolder();
				convertView = inflater.inflate(R.layout.game_end_detail_list, null);
				holder.nickText = (TextView) convertView.findViewById(R.id.text_nick);
				holder.buyInText = (TextView) convertView.findViewById(R.id.text_buy_in);
				holder.profitLossText = (TextView) convertView.findViewById(R.id.text_p_l);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}
			holder.nickText.setText(records.get(position).nick);
			// Buy-in and profit are shown as raw integers without formatCount, so a profit of 500
			// shows as "500" with no plus sign, unlike the header.
			holder.buyInText.setText(String.valueOf(records.get(position).buyIn));
			holder.profitLossText.setText(String.valueOf(records.get(position).profitLoss));
			return convertView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_end_close:// 场次结束
			// Clearing the data manager here means a later loadData returns at its null check
			// instead of showing stale results.
			if (AppHelper.getDataManagerA() != null) {
				AppHelper.setDataManagerA(null);
			}
			this.finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true after the same cleanup as the close button; every
		// other key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 场次结束
			if (AppHelper.getDataManagerA() != null) {
				AppHelper.setDataManagerA(null);
			}
			this.finish();
			return true;
		}
		return false;
	}
}
