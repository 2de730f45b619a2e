/*
 * Shows a full-screen action sheet for a spectrum link. It can share the "url" extra to WeChat
 * chat or moments as a webpage card, or report a collect or edit-name tap back to the launching
 * screen through setResult. The "collect" extra only sets how the collect button looks. Every
 * click except one on the panel itself finishes the screen, so a result set just before that
 * finish is what the caller receives.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import app.util2.ServerConfig;

public class ShareSpectrumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate and used by both WeChat buttons.
     */
    private String shareUrl;
    Button collectButton;
    TextView collectText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_spectrum_activity);
        getWindow().setLayout(-1, -1);
        shareUrl = getIntent().getStringExtra("url");
        // Defaults to 0 when the extra is absent, which shows the not-yet-collected state.
        int collectType = getIntent().getIntExtra("collect",0);

        findViewById(R.id.spectrum_pop_layout).setOnClickListener(this);
        findViewById(R.id.spectrum_share_panel).setOnClickListener(this);
        findViewById(R.id.spectrum_edit_name).setOnClickListener(this);//编辑名字
        collectButton = (Button)findViewById(R.id.spectrum_collect);
        collectButton.setOnClickListener(this);
        collectText = (TextView)findViewById(R.id.spectrum_collect_text);
        updateCollectState(collectType);
        if(ServerConfig.isOverseas()){
            findViewById(R.id.s_share_wechat).setVisibility(View.GONE);
            findViewById(R.id.s_share_moment).setVisibility(View.GONE);
            findViewById(R.id.s_share_facebook).setVisibility(View.VISIBLE);
            findViewById(R.id.s_share_twitter).setVisibility(View.VISIBLE);
            findViewById(R.id.spectrum_facebook_friends).setEnabled(false);
            findViewById(R.id.spectrum_twitter_friends).setEnabled(false);
        }
        findViewById(R.id.spectrum_wechat_friends).setOnClickListener(this);
        findViewById(R.id.spectrum_wechat_moments).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spectrum_wechat_friends: {
                shareWebpageToWeChat(shareUrl, false);
                break;
            }
            case R.id.spectrum_wechat_moments: {
                shareWebpageToWeChat(shareUrl, true);
                break;
            }
            case R.id.spectrum_collect: {
                sendCollectResult();
                break;
            }
            case R.id.spectrum_edit_name: {
                sendEditNameResult();
                break;
            }
        }
        // Taps inside the panel keep the sheet open; taps on the outer layout or on any button
        // close it.
        if(v.getId() == R.id.spectrum_share_panel) {
            return;
        }
        finish();
    }

    /**
     * 更新收藏的状态
     */
    private void updateCollectState(int isCollect) {
        // Zero shows the collect background and label. Any non-zero value shows the no-collect
        // background with the cancel label.
        if (isCollect == 0) {
            collectButton.setBackgroundResource(R.drawable.spectrum_collect_selector);
            collectText.setText(R.string.spectrum_collect);
        } else {
            collectButton.setBackgroundResource(R.drawable.spectrum_no_collect_selector);
            collectText.setText(R.string.spectrum_cancel);
        }
    }

    /**
     * Sets RESULT_OK with click_type 0; the finish() in onClick then delivers it to the caller.
     */
    private void sendCollectResult(){
        Intent data = new Intent();
        data.putExtra("click_type", 0);
        setResult(RESULT_OK, data);
    }

    /**
     * Same as sendCollectResult, but with click_type 1 for the edit-name tap.
     */
    private void sendEditNameResult(){
        Intent data = new Intent();
        data.putExtra("click_type", 1);
        setResult(RESULT_OK, data);
    }
    /**
     * Title and description always come from the spectrum string resources. Without WeChat
     * installed it shows a toast, and the finish() in onClick still closes the sheet.
     */
    private void shareWebpageToWeChat(String shareUrl, boolean isTimeline) {
        if (!MyApplication.wxApi.isWXAppInstalled()) {
            Toast.makeText(this, R.string.wechat_not_support, Toast.LENGTH_LONG).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        String shareTitle = getString(R.string.spectrum_collect_share_title);
        String shareShortDescription = getString(R.string.spectrum_collect_share_content);
        msg.title = shareTitle;
        msg.description = shareShortDescription;

        Bitmap decodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.data_record_card_spectrum1);
        msg.thumbData = BitmapUtil.compressThumb(decodeBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("webpage");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        MyApplication.wxApi.sendReq(req);
        finish();
    }

    /**
     * The transaction id is the prefix plus the current time in milliseconds, or the time alone
     * for a null prefix.
     */
    private String appendTimestamp(String format) {
        return format == null ? String.valueOf(System.currentTimeMillis()) : format + System.currentTimeMillis();
    }
}
