/*
 * Shows all-in statistics, fetched once when the activity is created. onCreate registers on the
 * event bus before sending request 623, so a reply posted to the bus finds the subscriber already
 * registered. onRecordEvent receives the reply as a Message on the main thread and passes only
 * what == 623 to showResult. showResult hides the loading layout, then either shows the empty
 * layout or fills the four counters and the rate ring. onDestroy unregisters from the bus.
 */
package com.evsavel.starpoker.ui.record;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.request.AllInDataResponse;
import app.util.CommonUtil;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordAllInDataActivity extends BaseActivity
{
    private static final String TAG = "RecordAllInDataActivity";

    private View emptyLayout;

    private View loadingLayout;

    private TextView totalIncomingText;

    private TextView totalAllInText;

    private TextView winHandsText;

    private TextView failedHandsText;

    private CircleProgressbar rateBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_allin_data);
        initViews();
        registerEventBus();
        PokerRequests.sendSimpleRequest623(getApplicationContext(), null);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterEventBus();
    }

    private void initViews()
    {
        TitlebarView titlebarView = null;
        emptyLayout = findViewById(R.id.rl_empty_layout);
        loadingLayout = findViewById(R.id.rl_loading_layout);

        totalIncomingText = (TextView) findViewById(R.id.txt_total_incoming);
        totalAllInText = (TextView) findViewById(R.id.txt_allin_total);
        winHandsText = (TextView) findViewById(R.id.txt_win_hands);
        failedHandsText = (TextView) findViewById(R.id.txt_failed_hands);
        rateBar = (CircleProgressbar) findViewById(R.id.circle_bar);

        findViewById(R.id.back).setOnClickListener(new FinishOnClickListener(this));
        titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
        titlebarView.setText(getString(R.string.allin_data));
    }

    private void showResult(Message msg)
    {
        loadingLayout.setVisibility(View.GONE);
        // A missing message, a nonzero arg1 or a missing payload counts as failure and shows the
        // empty layout.
        if (null == msg || msg.arg1 != 0 || msg.obj == null)
        {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Any other payload type hides the loading layout but fills nothing and shows no empty
        // layout.
        if (msg.obj instanceof AllInDataResponse.AllInData)
        {
            AllInDataResponse.AllInData data = (AllInDataResponse.AllInData) msg.obj;
            // Only the income is formatted with true as the second argument; the three counts pass
            // false.
            String totalIncome = CommonUtil.formatSignedCount(data.totalIncoming, true);
            totalIncomingText.setText(totalIncome);
            // CircleProgressbar.setRate divides by 100, so the ring draws an arc only for rates
            // above 0 and up to 100.
            rateBar.setRate(data.rate);
            String allInTotal = CommonUtil.formatSignedCount(data.totalAllIn, false);
            totalAllInText.setText(allInTotal);
            String winHands = CommonUtil.formatSignedCount(data.winHands, false);
            winHandsText.setText(winHands);
            String failedHands = CommonUtil.formatSignedCount(data.failedHands, false);
            failedHandsText.setText(failedHands);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordEvent(Message msg)
    {
        switch (msg.what)
        {
        case 623:
            showResult(msg);
            break;
        default:
            break;
        }
    }
}
