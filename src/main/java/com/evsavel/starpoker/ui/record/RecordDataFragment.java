/*
 * Shows a player's summary statistics: onCreateView inflates the layout, binds its views and
 * builds the HTTP listener, and each onResume sends a TableController request through that
 * listener. updateStats takes a Message carrying the result and fills the three totals and six
 * circular rate bars. Two panels open the all-in and incoming-data detail screens. Because the
 * request is sent again on every resume, the numbers refresh each time the fragment returns to the
 * foreground.
 */
package com.evsavel.starpoker.ui.record;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.request.HttpTaskListener;
import request.TableController;

import app.util.CommonUtil;

import app.util2.AppPrefs;

public class RecordDataFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "RecordDataFragment";
    /**
     * Totals filled by updateStats; null until bindViews runs in onCreateView.
     */
    private TextView totalCountView, totalEarnView, totalHandsView;

    /**
     * Six rate bars, each taken from its own copy of the shared caption-plus-bar block.
     */
    private CircleProgressbar entryRateBar;
    private CircleProgressbar poolWinRateBar;
    private CircleProgressbar addChipsBar;
    private CircleProgressbar blindRateBar;
    private CircleProgressbar continueAddBar;
    private CircleProgressbar showdownRateBar;

    /**
     * Built once per view creation with the application context, so it does not hold this
     * fragment's activity; onResume reuses it for every request.
     */
    private HttpTaskListener dataCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View recordView = inflater.inflate(R.layout.fragment_record_data, container, false);
        bindViews(recordView);
        Context context = inflater.getContext().getApplicationContext();
        dataCallback = new HttpTaskListener(context);
        return recordView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The game type sent is AppHelper's last status, except that a status of 0 is replaced by
        // the stored user id from AppPrefs.
        int gameType = AppHelper.getLastStatus();
        if (AppHelper.getLastStatus() == 0) {
            gameType = AppPrefs.getUserId(getActivity());
        }
        PokerRequests.sendTableController(getActivity(), dataCallback, gameType);
    }

    /**
     * Each stat block repeats the same child ids, txt_describe and circle_bar, so children are
     * looked up inside their own container to reach that block's copy and set its caption.
     */
    private void bindViews(View recordView) {
        if (recordView == null) {
            return;
        }
        View allInData = recordView.findViewById(R.id.ll_allin_data);
        View incomingData = recordView.findViewById(R.id.ll_incoming_data);
        // This fragment's onClick tells the two panels apart by view id.
        allInData.setOnClickListener(this);
        incomingData.setOnClickListener(this);

        totalCountView = (TextView) recordView.findViewById(R.id.txt_total_cnt);
        totalEarnView = (TextView) recordView.findViewById(R.id.txt_total_earn);
        totalHandsView = (TextView) recordView.findViewById(R.id.txt_total_hands);

        View poolRate = recordView.findViewById(R.id.ll_pool_rate);
        TextView describe = (TextView) poolRate.findViewById(R.id.txt_describe);
        describe.setText(R.string.entry_rate);
        entryRateBar = (CircleProgressbar) poolRate.findViewById(R.id.circle_bar);

        View poolWinRate = recordView.findViewById(R.id.ll_pool_win_rate);
        TextView poolWinRateText = (TextView) poolWinRate.findViewById(R.id.txt_describe);
        poolWinRateText.setText(R.string.txt_pool_win_rate);
        poolWinRateBar = (CircleProgressbar) poolWinRate.findViewById(R.id.circle_bar);

        View addChips = recordView.findViewById(R.id.ll_add_chips);
        TextView addChipsText = (TextView) addChips.findViewById(R.id.txt_describe);
        addChipsText.setText(R.string.txt_show_down_add_chips);
        addChipsBar = (CircleProgressbar) addChips.findViewById(R.id.circle_bar);

        View blindRate = recordView.findViewById(R.id.ll_get_blind_rate);
        TextView blindRateText = (TextView) blindRate.findViewById(R.id.txt_describe);
        blindRateText.setText(R.string.txt_get_blind_rate);
        blindRateBar = (CircleProgressbar) blindRate.findViewById(R.id.circle_bar);

        View continueAdd = recordView.findViewById(R.id.ll_continue_add_rate);
        TextView continueAddText = (TextView) continueAdd.findViewById(R.id.txt_describe);
        continueAddText.setText(R.string.txt_continue_add_chips);
        continueAddBar = (CircleProgressbar) continueAdd.findViewById(R.id.circle_bar);

        View showdown = recordView.findViewById(R.id.ll_show_hands_rate);
        TextView showdownText = (TextView) showdown.findViewById(R.id.txt_describe);
        showdownText.setText(R.string.data_statistics_showdown_rate);
        showdownRateBar = (CircleProgressbar) showdown.findViewById(R.id.circle_bar);
    }

    private void init() {
    }

    /**
     * Only a message with arg1 0 and a TableController.StatsData object changes the views;
     * anything else leaves the last values shown. It relies on bindViews having run, since it
     * writes straight into the bound fields.
     */
    public void updateStats(Message msg) {
        if (msg != null && msg.arg1 == 0 && msg.obj != null && msg.obj instanceof TableController.StatsData) {
            TableController.StatsData stats = (TableController.StatsData) msg.obj;
            totalCountView.setText(String.valueOf(stats.totalCount));
            // totalEarn goes through CommonUtil.formatSignedCount, while the counts are shown as
            // plain integers.
            String income = CommonUtil.formatSignedCount(stats.totalEarn, true);
            totalEarnView.setText(income);
            totalHandsView.setText(String.valueOf(stats.totalHands));
            entryRateBar.setRate(stats.entryRate);
            poolWinRateBar.setRate(stats.poolWinRate);
            addChipsBar.setRate(stats.addChipsRate);
            blindRateBar.setRate(stats.blindRate);
            continueAddBar.setRate(stats.continueAddRate);
            showdownRateBar.setRate(stats.showdownRate);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap reports a named event through BaseActivity.imConnect before opening the
        // matching detail activity; other ids do nothing.
        switch (v.getId()) {
            case R.id.ll_allin_data:
                BaseActivity.imConnect("record_view_all_in_click");
                Intent intent = new Intent(getActivity(), RecordAllInDataActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_incoming_data:
                BaseActivity.imConnect("record_view_win_loss_click");
                Intent incomingIntent = new Intent(getActivity(), RecordIncomingDataActivity.class);
                startActivity(incomingIntent);
                break;
        }
    }

    void handleLegacyEvent(int code, String name, int count, String text, int flag) {

    }
}
