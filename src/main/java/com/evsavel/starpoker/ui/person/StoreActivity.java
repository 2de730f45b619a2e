/*
 * Shows the chip store: four fixed chip packages priced in idou, the user's current chips and idou
 * balance, and a way into the recharge screen. On create it either restarts from the splash
 * screen, when there is no last status and no stored user id, or builds the views and sends the
 * user-info request. That request's reply arrives on the event bus as message 32, which closes the
 * loading dialog and refreshes both balances. Tapping a row stores its index and opens a confirm
 * dialog, and StoreClickListener routes dialog and title-bar clicks back into the public methods
 * here. onIdouConfirm then either shows the not-enough dialog or sends a convert request through
 * startPay, whose reply comes back as message 98.
 */
package com.evsavel.starpoker.ui.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.WeakHandler;
import com.evsavel.starpoker.ui.login.SplashActivity;

import app.request.HttpTaskListener;

import app.events2.NetworkCodes.NetworkStatus;
import app.events2.PacketFormats.TokenInvalidEvent;

import app.util2.ActivityStack;
import app.util2.AppPrefs;
import app.util.CommonUtil;
import app.util2.DeviceInfo;

import com.melsaro.net.PokerRequests;
import com.melsaro.net.ReconnectHelper;
import com.melsaro.net.RechargeClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /** Idou to Chip */
    private Dialog idouDialog;
    /** Not Enough Dialog */
    private Dialog notEnoughDialog;
    BackKeyProgressDialog loadingDialog;
    private Resources resources;
    private ImageView headImage;
    private TextView idouText;
    private TextView goldText;
    RelativeLayout tipLayout;
    private RechargeClient rechargeClient;
    private HttpTaskListener responseListener;
    private StoreClickListener clickListener;
    private ReconnectHelper reconnectHelper;
    /**
     * StoreMessageCallback receives the messages posted to weakHandler, such as the delayed 1005
     * queued when the connection tip is shown.
     */
    private WeakHandler.MessageCallback callback = new StoreMessageCallback(this);
    private WeakHandler weakHandler = new WeakHandler(callback);
    /**
     * List position of the last tapped row, set by showIdouDialog and read by onIdouConfirm; 0 to
     * 3 are the built-in packages, and higher values index the history list offset by 4.
     */
    private int selectedIndex;
    /**
     * chipAmount and chipCount keep the arguments of the last convert request so the success
     * record for message 98 can be formatted from them.
     */
    private int chipAmount;
    private int chipCount;
    /**
     * Static, so it is shared by all instances and rebuilt each time initViews calls
     * buildStoreItems.
     */
    private static ArrayList<HashMap<String, Object>> storeItems;
    /**
     * Indexed by row: each value is the idou cost and, multiplied by ten, the chips received, so
     * 300 idou buys 3000 chips.
     */
    private int[] prices = {60,300,1280,3280};
    public Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);
        // A last status of 0 together with a stored user id of 0 means there is no session, and
        // none of the views or listeners are set up in that branch.
        if (AppHelper.getLastStatus() == 0 && AppPrefs.getUserId(this) == 0) {
            ActivityStack.finishAll();
            AppHelper.setPendingClassName(getClass());
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            responseListener = new HttpTaskListener(this);
            // Registered for the screen's whole life (BaseActivity unregisters at finish and
            // destroy), so replies to requests sent before the screen was hidden still arrive.
            registerEventBus();
            initViews();
            initExtras();
            // A missing extra defaults to -1, so only an explicit "no_idou" of 0 jumps to
            // recharge; false is passed because no not-enough dialog exists yet to cancel.
            if (getIntent() != null && getIntent().getIntExtra("no_idou", -1) == 0)
                goToRecharge(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so that balances changed on the recharge screen show on return; the
        // values come from the cached user info, not from a new request.
        refreshGold();
        refreshIdou();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            closeActivity();
        return false;
    }

    public void initViews() {
        reconnectHelper = new ReconnectHelper(this);
        resources = getResources();
        // The loading dialog is shown before request 32 so that the reply's dismiss has something
        // to close.
        loadingDialog = new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 0);
        loadingDialog.show();
        // The store's data is the user info (request 32): its reply closes the dialog, whichever
        // way the store was opened.
        PokerRequests.sendSimpleRequest32(this, responseListener);
        TitlebarView tv = (TitlebarView) findViewById(R.id.titlebar_view);
        tv.setTitle(R.string.pay_game_store);
        // The items must be built before the adapter is created, since the adapter is given
        // storeItems.
        buildStoreItems();
        ListView storeList = (ListView) findViewById(R.id.store_list);
        StoreListAdapter adapter = new StoreListAdapter(this, storeItems);
        storeList.setAdapter(adapter);
        storeList.setOnItemClickListener(this);
        idouText = (TextView) findViewById(R.id.store_charge_enter);
        goldText = (TextView) findViewById(R.id.store_gold_count);

        clickListener = new StoreClickListener(this);
        tv.setBackViewListener(clickListener);
        idouText.setOnClickListener(clickListener);
        this.headImage = (ImageView) findViewById(R.id.store_rechange_head);
        loadHead();
        tipLayout = (RelativeLayout) findViewById(R.id.http_tip);
        tipLayout.setOnClickListener(clickListener);
        // The tip starts hidden; message 1003 shows it and message 1004 hides it.
        tipLayout.setVisibility(View.GONE);
    }

    public void initExtras() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlerMessage(Message message) {
        // message.what selects the request or event, and for 32 and 98 an arg1 of 0 means success.
        switch (message.what) {
            case 32:
                loadingDialog.dismiss();
                if (message.arg1 == 0) {
                    refreshGold();
                    refreshIdou();
                }
                break;
            case 98:
                loadingDialog.dismiss();
                if (message.arg1 == 0) {
                    refreshGold();
                    refreshIdou();
                    CommonDialogs dialogs = new CommonDialogs();
                    dialogs.showNoTitleOneButtonDialog(this, R.string.convert_success, R.string.yes);
                    // The record is formatted with the idou spent and the chips received, for
                    // example 60 and 600 for the first package.
                    CommonUtil.saveMessageRecord((Context) this, String.format(resources.getString(R.string.msg_tip4), chipAmount, chipCount));
                } else {
                    CommonDialogs dialogs = new CommonDialogs();
                    dialogs.showNoTitleOneButtonDialog(this, R.string.convert_fail, R.string.yes);
                }
                break;
            case 1003:
                // show the connection tip and hide it again after 10 seconds
                loadingDialog.dismiss();
                // The visibility check stops repeated 1003 messages from queueing more delayed
                // 1005 messages.
                if (tipLayout.getVisibility() != View.VISIBLE) {
                    tipLayout.setVisibility(View.VISIBLE);
                    weakHandler.sendEmptyMessageDelayed(1005, 10000L);
                }
                break;
            case 1004:
                loadingDialog.dismiss();
                // Removing the pending 1005 keeps an earlier timer from acting after the tip has
                // already been hidden here.
                weakHandler.removeMessages(1005);
                tipLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(TokenInvalidEvent event) {
        loadingDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkStatus status) {
        // A send failure also triggers a reconnect, read and connect failures only close the
        // dialog, no network shows an error dialog, and other error types are ignored.
        if (status.errorType == NetworkStatus.ErrorType.SendPackageFail) {
            loadingDialog.dismiss();
            reconnectHelper.reconnect();
        } else if (status.errorType == NetworkStatus.ErrorType.ReadPackageFail || status.errorType == NetworkStatus.ErrorType.ConnectServerFail) {
            loadingDialog.dismiss();
        } else if (status.errorType == NetworkStatus.ErrorType.NetworkNotAvailable) {
            loadingDialog.dismiss();
            CommonDialogs dialogs = new CommonDialogs();
            dialogs.showNoTitleOneButtonDialog(this, R.string.connect_error, R.string.yes);
        }
    }

    public void closeActivity() {
        finish();
    }

    public void goToRecharge(boolean fromNotEnough) {
        // Pass true only after showNotEnoughDialog has run, since that is the only place
        // notEnoughDialog is assigned.
        if (fromNotEnough)
            notEnoughDialog.cancel();
        Intent intent = new Intent(this, StoreRechargeActivity.class);
        startActivity(intent);
    }

    /**
     * Builds four entries in the same order as prices for the list adapter, with each entry's
     * price taken from prices[i].
     */
    private void buildStoreItems() {
        int[] names = {R.string.recharge_chip1, R.string.recharge_chip2, R.string.recharge_chip3, R.string.recharge_chip4};
        int[] decribes = {R.string.recharge_chip1_dec, R.string.recharge_chip2_dec, R.string.recharge_chip3_dec, R.string.recharge_chip4_dec};
        storeItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < 4; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("update", 0);
            map.put("id", "xxxxx");
            map.put("name", getString(names[i]));
            map.put("extra", "");
            map.put("url", "");
            map.put("desc", getString(decribes[i]));
            map.put("price", prices[i]);
            map.put("type", 0);
            map.put("paycode", "xxxxx");
            map.put("goodtype",1);
            map.put("goodcount", 0);
            storeItems.add(map);
        }
    }

    private void loadHead() {
        // Skips the avatar while the cached user info is empty.
        if (AppHelper.getUserInfo().size() != 0) {
            DeviceInfo.loadUserAvatar(this, this.headImage);
        }
    }

    private void refreshGold() {
        // The "chips" value is parsed as an integer and formatted, and "--" is shown while the
        // user info is empty.
        String goldCount = AppHelper.getUserInfo().size() != 0 ? AppHelper.formatCount(Integer.valueOf(AppHelper.getUserInfo().get("chips").toString())) : "--";
        goldText.setText(goldCount);
    }

    private void refreshIdou() {
        String idouCount = AppHelper.getUserInfo().size() != 0 ? AppHelper.formatCount(Integer.valueOf(AppHelper.getUserInfo().get("idou").toString())) : "--";
        idouText.setText(idouCount);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showIdouDialog(position);
    }


    public void hideLoading() {
        loadingDialog.dismiss();
    }

    public void dismissIdouDialog() {
        idouDialog.cancel();
    }

    /**
     * Shows the loading dialog and remembers the amounts for the success record; the convert
     * reply, message 98, dismisses the dialog.
     */
    public void startPay(int goodsType, int goodsId, int goodsCount) {
        loadingDialog.show();
        chipAmount = goodsId;
        chipCount = goodsCount;
        PokerRequests.sendConvertChips(this, responseListener,  goodsType, goodsId, goodsCount);
    }

    public void onIdouConfirm() {
        int currentIdou = 0;
        // The balance stays 0 while the user info is empty, so any built-in package then leads to
        // the not-enough dialog.
        if (AppHelper.getUserInfo().size() != 0)
            currentIdou = Integer.valueOf(AppHelper.getUserInfo().get("idou").toString());

        idouDialog.cancel();
        // For example, with row 1 and 500 idou, price 300 is affordable and startPay(1, 300, 3000)
        // runs; with 200 idou the not-enough dialog opens.
        if (this.selectedIndex < 4) {
            if (prices[this.selectedIndex] > currentIdou) {
                showNotEnoughDialog();
            } else {
                startPay(1, prices[this.selectedIndex], prices[this.selectedIndex] * 10);
            }
        } else {
        // items after the four built-in ones come from the history list
        int price=Integer.valueOf( AppHelper.getHistoryList().get(this.selectedIndex-4).get("price").toString());
        String paycode=AppHelper.getHistoryList().get(this.selectedIndex-4).get("paycode").toString();
        String paiid=AppHelper.getHistoryList().get(this.selectedIndex-4).get("id").toString();
        // The history entry's id, price and paycode go to a new RechargeClient with type 1, while
        // StoreRechargeActivity uses type 2.
        rechargeClient=new RechargeClient(this , 1 , paiid , price,paycode);
        }
    }



    public void showNotEnoughDialog() {
        // A new Dialog is built on every call and kept in notEnoughDialog so that
        // goToRecharge(true) can cancel it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_notitle_onebtn, null);
        notEnoughDialog = new Dialog(this, R.style.MYdialog);
        TextView tv = (TextView) view.findViewById(R.id.content);
        Button ok = (Button) view.findViewById(R.id.ok);
        tv.setText(R.string.pay_not_enough_chips);
        ok.setText(R.string.yes);
        ok.setOnClickListener(clickListener);
        notEnoughDialog.setContentView(view);
        notEnoughDialog.show();
    }


    public void showIdouDialog(int index) {
        // The index is stored before the dialog opens so onIdouConfirm knows which package to use;
        // each tap replaces idouDialog, which dismissIdouDialog and onIdouConfirm cancel.
        this.selectedIndex = index;
        View view = LayoutInflater.from(this).inflate(R.layout.idou_to_chips, null);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        idouDialog = new Dialog(this, R.style.MYdialog);
        idouDialog.setContentView(view);
        idouDialog.show();
    }

}
