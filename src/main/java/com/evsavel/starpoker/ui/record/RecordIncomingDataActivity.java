/*
 * Shows a player's profit statistics for one of three ranges. onCreate binds the views, subscribes
 * to the event bus and sends request 622; replies arrive as Messages on the main thread. For what
 * 622, onDataLoaded stores the total, week and month ProfitStats from a ProfitTotals object and
 * calls updateStatsViews. That method picks one set by currentTab and writes counts, amounts and
 * four win rates into text rows and progress bars. A failed or empty reply shows the empty layout
 * instead.
 */
package com.evsavel.starpoker.ui.record;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.request.PersonProfitRequest.ProfitStats;
import app.request.PersonProfitRequest.ProfitTotals;
import app.util.CommonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordIncomingDataActivity extends BaseActivity {

	private static final String TAG = "RecordIncomingDataActivity";

	private View emptyLayout  ;

	private View loadingLayout;

	private TextView gamesNumText, incomingText, handsText;

	private TextView averageIncomingText, averageBigBlindText, showHandIncomingText;

	private ProgressBar totalWinRateBar, showDownWinRateBar, showHandWinRateBar, showHandAfterWinRateBar;

	private TextView totalWinRateText, showDownWinRateText, showHandWinRateText, showHandAfterWinRateText;

	/**
	 * Filled from the total, week and month fields of ProfitTotals respectively; null until a
	 * successful reply arrives.
	 */
	private ProfitStats allStats, showDownStats, showHandStats;


	/**
	 * 0 selects allStats, 1 showDownStats and 2 showHandStats; any other value leaves the views
	 * unchanged.
	 */
	int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_play_incoming_data);
		initViews();
		// Registration happens before the request is sent, so the subscriber is in place for the
		// reply; onDestroy undoes it.
		registerEventBus();
		PokerRequests.sendSimpleRequest622(getApplicationContext(),null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEventBus();
	}

	private void initViews() {
		emptyLayout = findViewById(R.id.rl_empty_layout);;
		loadingLayout = findViewById(R.id.rl_loading_layout);;

		// Each stat row reuses one layout with a txt_describe label and a txt_data value, so the
		// label is set here and only the value view is kept.
		View layout1 = findViewById(R.id.ll_games);
		((TextView)layout1.findViewById(R.id.txt_describe)).setText(R.string.txt_games_num);
		gamesNumText = (TextView) layout1.findViewById(R.id.txt_data);

		View layout2 = findViewById(R.id.ll_incoming);
		((TextView)layout2.findViewById(R.id.txt_describe)).setText(R.string.txt_incoming);
		incomingText = (TextView) layout2.findViewById(R.id.txt_data);

		View layout3 = findViewById(R.id.ll_hands);
		((TextView)layout3.findViewById(R.id.txt_describe)).setText(R.string.txt_hand_num);
		handsText = (TextView) layout3.findViewById(R.id.txt_data);

		View layout4 = findViewById(R.id.ll_average_incoming);
		((TextView)layout4.findViewById(R.id.txt_describe)).setText(R.string.txt_average_incoming);
		averageIncomingText = (TextView) layout4.findViewById(R.id.txt_data);

		View layout5 = findViewById(R.id.ll_average_blid);
		((TextView)layout5.findViewById(R.id.txt_describe)).setText(R.string.txt_average_big_bild);
		averageBigBlindText = (TextView) layout5.findViewById(R.id.txt_data);

		View layout6 = findViewById(R.id.ll_showhand_incoming);
		((TextView)layout6.findViewById(R.id.txt_describe)).setText(R.string.txt_show_hand_incoming);
		showHandIncomingText = (TextView) layout6.findViewById(R.id.txt_data);

		totalWinRateBar = (ProgressBar) findViewById(R.id.pb_total_win_rate);
		showDownWinRateBar = (ProgressBar) findViewById(R.id.pb_show_down_win_rate);
		showHandWinRateBar = (ProgressBar) findViewById(R.id.pb_show_hand_win_rate);
		showHandAfterWinRateBar = (ProgressBar) findViewById(R.id.pb_show_hand_after_win_rate);
		totalWinRateText = (TextView) findViewById(R.id.txt_total_win_rate);
		showDownWinRateText = (TextView) findViewById(R.id.txt_show_down_win_rate);
		showHandWinRateText = (TextView) findViewById(R.id.txt_show_hand_win_rate);
		showHandAfterWinRateText = (TextView) findViewById(R.id.txt_show_hand_after_win_rate);
		((RadioGroup) findViewById(R.id.tab_selector)).setOnCheckedChangeListener(new DataRangeChangeListener(this));

		findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));

		((TitlebarView) findViewById(R.id.titlebar_view)).setText(getString(R.string.incoming_data));
	}

	private void onDataLoaded(Message msg) {
		loadingLayout.setVisibility(View.GONE);
		// Success means arg1 is 0 and obj is set; the loading layout is hidden in both outcomes.
		if (msg != null && msg.arg1 == 0 && msg.obj != null) {
			// If obj is of another type, the stored stats keep their earlier values and the views
			// are still refreshed from them.
			if (msg.obj instanceof ProfitTotals) {
				ProfitTotals mProfitTotals = (ProfitTotals) msg.obj;
				allStats = mProfitTotals.total;
				showDownStats = mProfitTotals.week;
				showHandStats = mProfitTotals.month;
			}
			updateStatsViews();
		}else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	final void updateStatsViews() {
		ProfitStats stats = null;
		if (currentTab == 0) {
			stats = allStats;
		}
		else if (currentTab == 1) {
			stats = showDownStats;
		}
		else if (currentTab == 2) {
			stats = showHandStats;
		}
		// Stats stay null until a reply has been stored, and in that case every view keeps its
		// layout default.
		if (stats != null) {
			gamesNumText.setText(String.valueOf(stats.gameCount));
			incomingText.setText(CommonUtil.formatSignedCount(stats.totalEarn, true));
			handsText.setText(String.valueOf(stats.totalHand));

			averageIncomingText.setText(CommonUtil.formatSignedCount(stats.avgProfit100, true));
			averageBigBlindText.setText(CommonUtil.formatSignedCount(stats.avgWinBlind100, true));
			showHandIncomingText.setText(CommonUtil.formatSignedCount(stats.tanpaiEarnRate, true));

			// The same rate feeds both the bar and its text, which appends a percent sign, so 45
			// shows as 45%.
			totalWinRateBar.setProgress(stats.winRate);
			showDownWinRateBar.setProgress(stats.tanpaiWinRate);
			showHandWinRateBar.setProgress(stats.fanpaiWinRate);
			showHandAfterWinRateBar.setProgress(stats.notFanpaiWinRate);
			totalWinRateText.setText(stats.winRate+"%");
			showDownWinRateText.setText(stats.tanpaiWinRate+"%");
			showHandWinRateText.setText(stats.fanpaiWinRate+"%");
			showHandAfterWinRateText.setText(stats.notFanpaiWinRate+"%");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Message msg) {
		// Only messages with what 622 are handled; every other message on the bus is ignored here.
		switch (msg.what) {
		case 622:
			onDataLoaded(msg);
			break;
		default:
			break;
		}
	}
}
