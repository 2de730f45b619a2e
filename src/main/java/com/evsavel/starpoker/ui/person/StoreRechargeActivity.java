/*
 * Lists seven recharge packages, each priced in dollars when ServerConfig reports an overseas
 * server and in yuan otherwise, and starts a purchase for the tapped one. A row's view id maps to
 * an index from 0 to 6, which purchase uses to pick the chip count and build a pay id. It then
 * creates a RechargeClient with type 2, unless the session state is 0, in which case a
 * no-operation dialog is shown. The screen also shows an error dialog on network-unavailable
 * events and clears RechargeClient's static handler on destroy.
 */
package com.evsavel.starpoker.ui.person;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.events2.NetworkCodes.NetworkStatus;

import app.util2.ServerConfig;

import com.melsaro.net.RechargeClient;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreRechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three arrays are parallel by index and must each keep seven entries to match the row and
     * price views; index 2, for example, gives 1280 chips for $19.99 or ¥128.00.
     */
    private int[] chipCounts = {60, 300, 1280, 3280, 6180, 11980, 19980};
    private String[] dollarPrices = {"$0.99", "$4.99", "$19.99", "$49.99", "$94.99", "$179.99", "$299.99"};
    private String[] yuanPrices = {"¥6.00", "¥30.00", "¥128.00", "¥328.00", "¥618.00", "¥1198.00", "¥1998.00"};
    private RechargeClient rechargeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        TitlebarView tv = (TitlebarView) findViewById(R.id.titlebar_view);
        tv.setTitle(R.string.pay_buy_jewel);
        tv.setBackViewListener(this);
        RelativeLayout[] layouts = new RelativeLayout[7];
        TextView rmbs[] = new TextView[7];
        int[] rmbViews = {R.id.rmb1, R.id.rmb2, R.id.rmb3, R.id.rmb4, R.id.rmb5, R.id.rmb6, R.id.rmb7};
        int[] rlyouts = {R.id.recharge_item_1, R.id.recharge_item_2, R.id.recharge_item_3, R.id.recharge_item_4, R.id.recharge_item_5, R.id.recharge_item_6, R.id.recharge_item_7};
        // Both view-id arrays have seven entries, so one loop over rlyouts wires each row and sets
        // its price text.
        for (int i = 0; i < rlyouts.length; i++) {
            layouts[i] = (RelativeLayout) findViewById(rlyouts[i]);
            layouts[i].setOnClickListener(this);
            rmbs[i] = (TextView) findViewById(rmbViews[i]);
            if (ServerConfig.isOverseas())
                rmbs[i].setText(dollarPrices[i]);
            else
                rmbs[i].setText(yuanPrices[i]);
        }
        RelativeLayout tipLayout = (RelativeLayout) findViewById(R.id.http_tip);
        tipLayout.setOnClickListener(this);
        tipLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers when the screen starts so that network events reach onNetworkEvent.
        registerEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // RechargeClient.handler is static and outlives this activity, so it is reset to null when
        // the screen is destroyed.
        RechargeClient.handler=null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true after closing, and every other key returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // The row ids map to indices 0 to 6 in the same order as the price arrays; clicks on the
        // tip layout match no case and do nothing.
        switch (view.getId()) {
            case R.id.back:
                closeActivity();
                break;
            case R.id.recharge_item_1:
                purchase(0);
                break;
            case R.id.recharge_item_2:
                purchase(1);
                break;
            case R.id.recharge_item_3:
                purchase(2);
                break;
            case R.id.recharge_item_4:
                purchase(3);
                break;
            case R.id.recharge_item_5:
                purchase(4);
                break;
            case R.id.recharge_item_6:
                purchase(5);
                break;
            case R.id.recharge_item_7:
                purchase(6);
                break;
        }

    }

    public void closeActivity() {
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkStatus status) {
        if (status.errorType == NetworkStatus.ErrorType.NetworkNotAvailable) {
            CommonDialogs dialogs = new CommonDialogs();
            dialogs.showNoTitleOneButtonDialog(this, R.string.connect_error, R.string.yes);
        }
    }

    public void purchase(int index) {
        // The tap is counted with its index before the session check, so blocked taps are counted
        // too.
        BaseActivity.imUpdateCount("mine_pay_jewel_click", index);
        int chipCount = chipCounts[index];
        // A session state of 0 blocks the purchase and shows the no-operation dialog instead.
        if (AppHelper.getSessionState() == 0) {
            CommonDialogs dialogs = new CommonDialogs();
            dialogs.showNoTitleOneButtonDialog(this, R.string.main_no_operation, R.string.yes);
        } else {
            // The pay id is the format's prefix followed by the index, for example ending in "_3"
            // for the fourth row, and Locale.US keeps the digits ASCII.
            String payId = String.format(Locale.US, "xxxxx_%d", index);
            // The chip count goes in the position where StoreActivity passes a price, with an
            // empty paycode.
            rechargeRequest = new RechargeClient(this, 2, payId, chipCount,"");

        }
    }

}
