/*
 * Shows one room's statistics. onCreate binds the views once from the default-constructed
 * SpectrumStats field, registers for EventBus and sends sendGameSpectrum for the Intent's room id.
 * When a SpectrumStats event arrives, onStatisticsEvent stores it and bindStatistics redraws four
 * RecordDataArcProgressbar views, a RecordDataLineProgressBar and three text fields. The title
 * bar's right button opens DataRecordHelpActivity.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.request.GameSpectrumRequest;
import app.request.HttpTaskListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one room's statistics from the reply to sendGameSpectrum. The reply arrives as a
 * SpectrumStats event.
 */
public class RecordDataInforActivity extends BaseActivity implements View.OnClickListener {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_daata_infor);
        // This runs before any reply, using the statistics field that is set at its declaration
        // before onCreate runs, so the views start from default values.
        updateViews();

        findViewById(R.id.back).setOnClickListener(this);

        Intent intent = getIntent();
        String roomName = intent.getStringExtra("room_name");
        TitlebarView titleBar = (TitlebarView) findViewById(R.id.titlebar_view);
        titleBar.setTextAndIcon(roomName, R.drawable.record_data_help);
        titleBar.setRightBtnListener(this);


        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        // Registration comes before the request so that the SpectrumStats reply can reach
        // onStatisticsEvent.
        registerEventBus();

        String roomId = intent.getStringExtra("room_id");
        PokerRequests.sendGameSpectrum(this, new HttpTaskListener(this), roomId);
    }

    private void updateViews() {
        bindStatistics();
    }

    View backButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                startActivity(new Intent(this, DataRecordHelpActivity.class));
                break;
        }
    }


    /**
     * Initialized at declaration so the first bindStatistics call in onCreate has a non-null
     * object; it is replaced when each reply arrives.
     */
    GameSpectrumRequest.SpectrumStats statistics = new GameSpectrumRequest.SpectrumStats();


    private void setStatistics(GameSpectrumRequest.SpectrumStats statistics) {
        this.statistics = statistics;
        updateViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatisticsEvent(GameSpectrumRequest.SpectrumStats statistics) {
        setStatistics(statistics);


    }

    /**
     * The arguments are swapped on the way in: name and value become the long (bottom-left) pair,
     * and name1 and value1 become the short (top-right) pair. Values are percentages 0 to 100,
     * because setProgress divides them by 100.
     */
    void setArcProgress(int viewId, String name, int value, String name1, int value1) {
        final RecordDataArcProgressbar bar = (RecordDataArcProgressbar) findViewById(viewId);
        bar.setProgress(name1, value1, name, value);
    }

    public void bindStatistics() {
        // In each call, the rate (for example, fanpaiRate) becomes the long arc and its win rate
        // becomes the short arc.
        setArcProgress(R.id.arcprogressbar_preflop, getResources().getString(R.string.data_statistics_flop_rate), statistics.fanpaiRate, getResources().getString(R.string.data_statistics_flop_win_rate), statistics.fanpaiWinRate);
        setArcProgress(R.id.arcprogressbar_flop, getResources().getString(R.string.data_statistics_turn_rate), statistics.zhuanpaiRate, getResources().getString(R.string.data_statistics_turn_win_rate), statistics.zhuanpaiWinRate);
        setArcProgress(R.id.arcprogressbar_river, getResources().getString(R.string.data_statistics_river_rate), statistics.hepaiRate, getResources().getString(R.string.data_statistics_river_win_rate), statistics.hepaiWinRate);
        setArcProgress(R.id.arcprogressbar_showdown, getResources().getString(R.string.data_statistics_showdown_rate), statistics.tanpaiRate, getResources().getString(R.string.data_statistics_showdown_win_rate), statistics.tanpaiWinRate);

        final RecordDataLineProgressBar bar = (RecordDataLineProgressBar) findViewById(R.id.data_record_line_oneserial_progressbar);
        // winRate goes to the short bar and poolRate to the long bar; the text fields show the
        // same raw numbers with "%" appended.
        bar.setShort_rate(statistics.winRate);
        bar.setLong_rate(statistics.poolRate);
        ((TextView) findViewById(R.id.data_record_oneserial_rateentry)).setText(new StringBuilder().append(statistics.poolRate).append("%").toString());
        ((TextView) findViewById(R.id.data_record_oneserial_ratewin)).setText(new StringBuilder().append(statistics.winRate).append("%").toString());

        int intValue = statistics.handCount;
        ((TextView) findViewById(R.id.data_record_oneserial_hands)).setText("" + intValue);
    }

}
