/*
 * Shows a URL in a WebView under a title bar. When opened with paramType 1 it adds hand-spectrum
 * actions. The share button opens ShareSpectrumActivity, and its result either toggles the
 * spectrum's collected state through PokerRequests or opens a SpectrumEditDialog. Request outcomes
 * arrive as EventBus Message events on the main thread. These dismiss the loading dialog, flip
 * collectState and write it into the shared RecordSpectrumActivity.hands list. Link changes
 * reported through onUrlOverride can switch spectrumId, collectState and spectrumName to another
 * hand in that list.
 */
package com.evsavel.starpoker.commonview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsaro.net.PokerRequests;
import com.melsaro.net.ReconnectHelper;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.discover.BannerWebController;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.evsavel.starpoker.ui.play.ShareActivity;
import com.evsavel.starpoker.ui.play.ShareSpectrumActivity;
import com.evsavel.starpoker.ui.record.RecordSpectrumActivity;
import com.evsavel.starpoker.ui.record.SpectrumEditDialog;

import request.HandRecordList.HandRecord;
import app.request.HttpTaskListener;

import app.events2.NetworkCodes.NetworkStatus;

import app.util2.ActivityStack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseActivity implements View.OnClickListener,
        BannerWebController.BannerWebCallback {

    private static final String TAG9 = "WebViewA";
    private String url;
    private String title ;
    private int cacheMode;
    private WebView webView;
    private BannerWebController webHelper;
    private TitlebarView titlebar ;
    private TextView titleText;
    private int spectrumType;
    String spectrumId;
    // 0 非 ， 1是
    int collectState;
    private String spectrumName;
    private View shareView;
    public static final int REQUEST_SHARE = 10;
    HttpTaskListener collectCallback;
    private ReconnectHelper packageSender;
    BackKeyProgressDialog loadingDialog;

    private CommonDialogs messageDialog;
    private SpectrumEditDialog spectrumRecorder;
    private boolean canRecord;
    /**
     * 参数类型
     *      0: title
     *      1： param1, param2
     */
    private int paramType;



    /**
     * Opens a plain page. With paramType 0, readExtras skips the spectrum extras, so sharing and
     * collecting stay off.
     */
    public static void launch(Activity activity, String url , String title, int cacheMode,
                              int paramType){
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("cacheMode", cacheMode);
        intent.putExtra("param", paramType);
        activity.startActivity(intent);
    }

    /**
     * The spectrum fields are read back only when paramType is 1, and the collect state travels
     * under the isCollect key.
     */
    public static void launchSpectrum(Activity activity, String url , String title, int cacheMode,
                              int paramType, int spectrumType, String spectrumId,int collectSate, String spectrumName){
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("cacheMode", cacheMode);
        intent.putExtra("param", paramType);
        intent.putExtra("spectrumType", spectrumType);
        intent.putExtra("spectrumId", spectrumId);
        intent.putExtra("isCollect", collectSate);
        intent.putExtra("spectrumName",spectrumName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        readExtras();
        initViews();
    }

    private void initViews(){
        titlebar = (TitlebarView) findViewById(R.id.titlebar_view);
        // The system-message title is replaced at once by the title extra on the next line.
        titlebar.setTitle(R.string.system_message);
        titlebar.setBackViewListener(this);
        titlebar.setText(title);
        initWebView();
        // spectrumType stays 0 unless paramType was 1, so the share button appears only in
        // spectrum mode.
        if(spectrumType > 0 ){
            shareView = findViewById(R.id.spectrum_share);
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(this);
        }
        packageSender = new ReconnectHelper(this);
        loadingDialog= new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 0);
        messageDialog = new CommonDialogs();
        collectCallback = new HttpTaskListener(this);
        canRecord = false;
        // Recording is allowed only for spectrumType 1 with a user spectrum_count below 20; a
        // missing count leaves it off.
        if(spectrumType == 1){
            if(AppHelper.getUserInfo().get("spectrum_count") != null){
                int spectrumCount = Integer.valueOf(AppHelper.getUserInfo().get("spectrum_count").toString()).intValue();
                if(spectrumCount < 20){
                    canRecord = true;
                }
            }
        }
    }

    private void initWebView(){
        webView = (WebView) findViewById(R.id.web_content);
        webView.stopLoading();
        webHelper = BannerWebController.setUpWebView(webView, cacheMode, this, getApplicationContext());
        webHelper.loadUrl(url);
    }


    private void readExtras(){
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        cacheMode = getIntent().getIntExtra("cacheMode", 0);
        paramType = getIntent().getIntExtra("param",0);
        if(paramType == 1){
            spectrumType = getIntent().getIntExtra("spectrumType",0);
            spectrumId = getIntent().getStringExtra("spectrumId");
            collectState = getIntent().getIntExtra("isCollect",0);
            spectrumName = getIntent().getStringExtra("spectrumName");
        }
    }

    /**
     * Only adding to the collection is limited. When not collected and spectrum_count is 20 or
     * more, it shows a toast and returns true. Removing is never blocked.
     */
    final boolean isCollectLimitReached(){
        if(collectState == 0 ) {
            if (AppHelper.getUserInfo().get("spectrum_count") != null) {
                int spectrumCount = Integer.valueOf(AppHelper.getUserInfo().get("spectrum_count").toString()).intValue();
                if (spectrumCount >= 20) {
                    Toast.makeText(this, getString(R.string.spectrum_collect_fail_tip1), Toast.LENGTH_LONG).show();
                    return true;
                }
            }
        }
        return false;
    }

    private void collectSpectrum(){
        if(isCollectLimitReached()){
            return;
        }
        // The loading dialog is closed by event 209, 1003 or 1004, or by a network failure event.
        loadingDialog.show();
        //打开收藏，关闭取消收藏
        int state = 0;
        if(collectState  == 0 ){
            state = 1;
        }
        PokerRequests.sendSetSpectrumType(this, collectCallback, spectrumId, state);
    }

    private void recordSpectrum(){
        if(spectrumRecorder == null){
            spectrumRecorder = new SpectrumEditDialog();
        }
        // The dialog is created once and reused, and its listener is set again after each show.
        spectrumRecorder.show(this, canRecord);
        spectrumRecorder.setListener(new WebSpectrumRecordListener(this));
    }

    Dialog rewardDialog;
    private void showCollectResult(boolean flag){
        final Handler handler = new Handler();
        if(rewardDialog == null){
            rewardDialog = new Dialog(this, R.style.no_brackground_dialog);
        }
        // Setting the content view again inflates fresh views, so visibility changes made by an
        // earlier call do not carry over.
        rewardDialog.setContentView(R.layout.dialog_get_rewards);
        // onMessageEvent passes false after a successful removal, so this branch shows the failed
        // layout with its own text.
        if(!flag){
            rewardDialog.findViewById(R.id.layout_success).setVisibility(View.GONE);
            rewardDialog.findViewById(R.id.layout_failed).setVisibility(View.VISIBLE);
            ((TextView)rewardDialog.findViewById(R.id.fail_text)).setText(R.string.spectrum_collect_fail_tip);
        }else {
            ((TextView)rewardDialog.findViewById(R.id.success_text)).setText(R.string.spectrum_collect_success_tip);
        }
        rewardDialog.show();
        // The dialog closes itself 2000 ms later on the thread that called this method.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardDialog.dismiss();
            }
        }, 2000);
    }


    /**
     * Updates only the first hand whose handId equals spectrumId; with no match the list is left
     * unchanged.
     */
    private void updateRecordState(int state) {
        for (int i = 0; i < RecordSpectrumActivity.hands.size(); i++) {
            if (spectrumId.equals(RecordSpectrumActivity.hands.get(i).handId)) {
                RecordSpectrumActivity.hands.get(i).collect = state;
                return;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.spectrum_share:
                Intent intent = new Intent(this, ShareSpectrumActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("collect", collectState);
                startActivityForResult(intent, REQUEST_SHARE);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers pauses timers for every WebView in the process, and onResume restarts them.
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEventBus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. click_type 0 toggles collection; any other value opens the
        // record dialog.
        if(resultCode != RESULT_OK)return;
        switch (requestCode){
            case REQUEST_SHARE:
                int clickType = data.getIntExtra("click_type", 0);
                if(clickType == 0){
                    collectSpectrum();
                }else {
                    recordSpectrum();
                }
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message event) {
        switch (event.what){
            // Collect result: arg1 0 means success, which flips collectState and shows the
            // matching popup; any other value shows a request-failure dialog.
            case 209:
                loadingDialog.dismiss();
                if(event.arg1 == 0){
                    if(collectState == 0){
                        showCollectResult(true);
                        collectState = 1;
                    }else {
                        showCollectResult(false);
                        collectState = 0;
                    }
                    updateRecordState(collectState);
                }else {
                    messageDialog.showNoTitleOneButtonDialog(this,
                            R.string.req_fail,
                            R.string.yes);
                }
                break;
            // For event 210 only a nonzero arg1 is reported, and success just closes the loading
            // dialog.
            case 210:
                loadingDialog.dismiss();
                if(event.arg1 != 0){
                    messageDialog.showNoTitleOneButtonDialog(this,
                            R.string.req_fail,
                            R.string.yes);
                }
                break;
            case 1003:
            case 1004:
                loadingDialog.dismiss();
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkStatus event) {
        if (event.errorType == NetworkStatus.ErrorType.ReadPackageFail) {
            loadingDialog.dismiss();
        } else if (event.errorType == NetworkStatus.ErrorType.SendPackageFail) {
            loadingDialog.dismiss();
            // After a send failure the helper reconnects; a read failure only closes the loading
            // dialog.
            packageSender.reconnect();
        }
    }

    @Override
    public void onOpenNewWeb(String title, String url) {
        // The new page opens with cacheMode 0 and paramType 0, so it has no spectrum features.
        launch(this, url, title, 0,0);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of stepping back through WebView history.
        finish();
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onWeixinShare(String url) {
        Intent intent = new Intent(WebViewActivity.this, ShareActivity.class);
        intent.putExtra("TYPE", 3);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", getString(R.string.spectrum_collect_share_title));
        intent.putExtra("DESCRIPTION", getString(R.string.spectrum_collect_share_content));
        startActivity(intent);
    }

    @Override
    public void onUrlOverride(String url) {
        // Plain pages keep no spectrum state, so their link changes are ignored.
        if(paramType == 0){
            return;
        }
        if(!this.url.equals(url)){
            this.url = url;
        }
        // 取url中最后一个'_'之后的id
        int pos = url.lastIndexOf('_');
        String code = "";
        if(pos != -1){
            code = url.substring(pos + 1, url.length());
        }else {
            return;
        }
        if(!code.isEmpty()){
            for(int i = 0; i < RecordSpectrumActivity.hands.size(); i++){
                HandRecord rec = RecordSpectrumActivity.hands.get(i);
                // The first matching hand supplies the new id, state and name. If no hand matches,
                // the previous values stay.
                if(code.equals(rec.handId)){
                    spectrumId = rec.handId;
                    collectState = rec.collect;
                    spectrumName = rec.handName;
                    return;
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // When the stack reports empty after closing, the splash screen is started so the app does
        // not end on nothing.
        if(ActivityStack.isEmpty()){
            startActivity(new Intent(this, SplashActivity.class));
        }
    }
}
