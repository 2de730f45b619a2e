/*
 * Shows the result of one finished sit-and-go game, built entirely from intent extras with no
 * network request. initViews fills the room name, game mode, host, duration and hand count.
 * setupRankingViews then lays out the podium slots for the player count, fills them with the top
 * nicks and cached heads, and lists every player through RankListAdapter. The row whose rank
 * matches the player's own rank is drawn in a highlight color. Tapping the room name or back
 * closes the screen, and the card record button opens RecordSpectrumActivity for the same room.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.util2.HeadImgLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class RecordSngDataActivity extends BaseActivity implements OnClickListener {
	private static String TAG = "RecordSngDataActivity";
	private String roomId;
	private RankListAdapter rankAdapter;
	/**
	 * Zero-based finishing position from the rank extra; the adapter compares against rank + 1.
	 */
	private int rank;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sng_activity_record_detail);
		initViews();
	}

	private void initViews() {
		roomId = getIntent().getStringExtra("room_id");
		String roomName = getIntent().getStringExtra("room_name");
		// 点击房间名
		findViewById(R.id.sng_record_room_name).setOnClickListener(this);
		((TextView) findViewById(R.id.sng_record_room_name)).setText(roomName);
		
		int playerCount = getIntent().getIntExtra("player_count", 2);
		int matchType = getIntent().getIntExtra("match_type", 0);
		// Mode text is the player count, the match-type label and quick game; a match_type of 1
		// switches it to standard game, and any other value keeps quick.
		String modelTxt = String.format("%d%s %s", playerCount, getString(R.string.sng_pending_match_type), getString(R.string.sng_setting_quick_game));
		if (matchType == 1) {
			modelTxt = String.format("%d%s %s", playerCount, getString(R.string.sng_pending_match_type), getString(R.string.sng_setting_standard_game));
		}
		((TextView) findViewById(R.id.sng_record_model_text)).setText(modelTxt);
		
		String master = getIntent().getStringExtra("master");
		((TextView) findViewById(R.id.sng_record_master_text)).setText(master);

		rank = getIntent().getIntExtra("rank", 0);

		// The game_time extra is in seconds. Multiplied by 1000 and formatted in UTC, it reads as
		// a duration, so 3725 seconds shows 01:02:05.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		((TextView) findViewById(R.id.sng_record_time_text)).setText(format.format(getIntent().getIntExtra("game_time", 0) * 1000));
		((TextView) findViewById(R.id.sng_record_hand_text)).setText(getString(R.string.sng_situation_ranking_text5, getIntent().getIntExtra("hand", 0)));

		// playerCount defaults to 2 when the extra is missing, which hides ranking slots 2 and 3.
		setupRankingViews(playerCount);

		// 牌局回看
		findViewById(R.id.sng_record_card_spectrum).setOnClickListener(this);
	}

	private void setupRankingViews(int playerCount) {
		/* two players: hide ranking slots 2 and 3; six players: also hide them and show slot 4 */
		if (playerCount == 2) {
			findViewById(R.id.sng_record_match_ranking_2).setVisibility(View.GONE);
			findViewById(R.id.sng_record_match_ranking_3).setVisibility(View.GONE);
		} else if (playerCount == 6) {
			findViewById(R.id.sng_record_match_ranking_2).setVisibility(View.GONE);
			findViewById(R.id.sng_record_match_ranking_3).setVisibility(View.GONE);
			findViewById(R.id.sng_record_match_ranking_4).setVisibility(View.VISIBLE);
		}

		// The extras must carry the top_nick, top_head and all_nick arrays, and top_head needs at
		// least as many entries as top_nick.
		Bundle bundle = getIntent().getExtras();
		String[] top_nick = bundle.getStringArray("top_nick");
		String[] top_head = bundle.getStringArray("top_head");
		String[] all_nick = bundle.getStringArray("all_nick");

		// the first goes to slot 1; a second goes to slot 4 when there are two, to slots 2 and 3 with a third when there are three
		if(top_nick.length > 0){
			((TextView) findViewById(R.id.sng_record_ranking_name_1)).setText(top_nick[0]);
			loadHeadImage(R.id.sng_record_ranking_head_1, top_head[0]);

			// With one top entry, or more than three, only slot 1 is filled.
			if (top_nick.length == 2) {
				((TextView) findViewById(R.id.sng_record_ranking_name_4)).setText(top_nick[1]);
				loadHeadImage(R.id.sng_record_ranking_head_4, top_head[1]);
			} else if (top_nick.length == 3) {
				((TextView) findViewById(R.id.sng_record_ranking_name_2)).setText(top_nick[1]);
				((TextView) findViewById(R.id.sng_record_ranking_name_3)).setText(top_nick[2]);
				loadHeadImage(R.id.sng_record_ranking_head_2, top_head[1]);
				loadHeadImage(R.id.sng_record_ranking_head_3, top_head[2]);
			}
		}

		fillAllPlayers(all_nick);
	}

	private void fillAllPlayers(String[] allNick) {
		ArrayList<SngRankItem>  rankItems = new ArrayList<SngRankItem>();
		int len = allNick.length;
		for(int i=0;i<len;i++) {
			final SngRankItem rankItem = new SngRankItem();
			// Rank comes from array position, so all_nick must be in finishing order: index 0 is
			// rank 1.
			rankItem.rank = i + 1;
			rankItem.nick = allNick[i];
			rankItems.add(rankItem);
		}

		ListView listView = (ListView) findViewById(R.id.sng_record_list);
		// Passing rank + 1 converts the zero-based rank to the one-based numbers shown in the
		// rows, so a rank extra of 0 highlights the row showing 1.
		rankAdapter = new RankListAdapter(RecordSngDataActivity.this, rankItems, rank+1);
		listView.setAdapter(rankAdapter);

	}

	private void loadHeadImage(int id, String imgRes){
		Bitmap bitmap = null;
		// The values 0, 1 and -1 skip the cache lookup; they and any cache miss get the
		// people_head drawable. imgRes must not be null.
		if (!imgRes.equals("0") && !imgRes.equals("1") && !imgRes.equals("-1")){
			bitmap = HeadImgLoader.getCachedHead(imgRes);
		}
		ImageView iv = (ImageView)findViewById(id);
		if (bitmap != null){
			// The picture is set as the view's background rather than its image source.
			iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}else{
			Drawable d = getResources().getDrawable(R.drawable.people_head);
			iv.setBackgroundDrawable(d);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Tapping the room name closes the screen the same way back does.
		case R.id.sng_record_room_name:
			finish();// 返回上层页面
			break;
		case R.id.sng_record_card_spectrum:// 查看牌谱
			Intent intent = new Intent(this, RecordSpectrumActivity.class);
			intent.putExtra("room_id", roomId);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * SNG排名列表的数据
	 */
	public static class SngRankItem{
		public int rank;
		public String nick;
	}

	/**
	 * Caches a row's two text views in the row's tag so getView skips findViewById on reused rows.
	 */
	public final class RankViewHolder {
		public TextView idText;
		public TextView nickText;
	}

	/**
	 * SNG排名列表的适配器
	 */
	public class RankListAdapter extends BaseAdapter{

		/**
		 * Rows in display order; the adapter reads this list but never changes it.
		 */
		private ArrayList<SngRankItem> ranks;
		/**
		 * One-based rank of the row to highlight.
		 */
		private int myRank;

		private LayoutInflater inflater;
		private RecordSngDataActivity activity;

		public RankListAdapter(RecordSngDataActivity activity, ArrayList<SngRankItem> ranks, int myRank ){
			this.ranks = ranks;
			this.inflater = LayoutInflater.from(activity);
			this.activity = activity;
			this.myRank = myRank;
		}

		@Override
		public int getCount() {
			return ranks.size();
		}

		@Override
		public Object getItem(int position) {
			return ranks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RankViewHolder holder = null;
			if (convertView == null) {

				holder = new RankViewHolder();
				// Inflated with a null parent, so layout params declared on the item layout's root
				// are not applied.
				convertView = inflater.inflate(R.layout.sng_game_end_detail_list, null);
				holder.idText = (TextView) convertView.findViewById(R.id.text_id);
				holder.nickText = (TextView) convertView.findViewById(R.id.text_nick);
				convertView.setTag(holder);

			} else {
				holder = (RankViewHolder) convertView.getTag();
			}

			SngRankItem item = ranks.get(position);
			holder.idText.setText(String.valueOf(item.rank));
			holder.nickText.setText(item.nick);

			// myself
			if (item.rank == myRank) {
				// Both branches set the color because a recycled row keeps the color of its
				// previous item.
				holder.idText.setTextColor(activity.getResources().getColor(R.color.sng_list_text));
				holder.nickText.setTextColor(activity.getResources().getColor(R.color.sng_list_text));
			} else { // other player
				holder.idText.setTextColor(activity.getResources().getColor(R.color.white));
				holder.nickText.setTextColor(activity.getResources().getColor(R.color.white));
			}

			return convertView;
		}
	}

}
