/*
 * Base activity for the IM screens. It manages a title view that closes the screen when tapped, a
 * right-hand button that shows either an icon or text, a shared progress dialog and an optional
 * tip bar. Views are looked up by id on each call, so the setters work only after a layout with
 * those ids is set, and they do nothing when a view is missing. Static helpers forward statistics
 * events and set up the statistics module.
 */
package com.bd.mobogame.im.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.dialog.ImProgressDialog;
import app.resources.AppResources.ViewIds;
import app.statistic.control.StatisticConfig;
import app.statistic.control.StatisticManager;
import app.util.LogUtil;

import com.taldatec.statistic.encrypt.EncryptType;

public class IMBaseActivity extends Activity {
    private static final String TAG = "IMBaseActivity";

    protected com.bd.mobogame.im.widget.IMTipBar tipBar;
    protected TextView titleView;

    protected ImProgressDialog progressDialog;

    public TextView rightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks the title view up again on every call and gives it a fresh listener, so a tap on the
     * title finishes the activity.
     */
    private void bindTitleView() {
        titleView = (TextView) findViewById(ViewIds.tv_title);
        if (titleView != null) {
            titleView.setOnClickListener(new ActivityFinishListener(IMBaseActivity.this));
        }
    }

    /**
     * Does not call the Activity version, so only the layout's title view changes and the
     * activity's own title stays as it was.
     */
    @Override
    public void setTitle(int titleRes) {
        bindTitleView();
        if (titleView != null) {
            titleView.setText(titleRes);
        }
    }

    public void setTitleText(String titleText) {
        bindTitleView();
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    /**
     * Sets the title, then puts the icon to the left of the right button's text; setBounds is
     * needed because setCompoundDrawables draws a drawable at its own bounds, which are empty for
     * a freshly loaded one.
     */
    public void setTitleWithRightIcon(int titleRes, int icon) {
        setTitle(titleRes);
        rightButton = (TextView) findViewById(ViewIds.right_btn);
        if (rightButton != null) {
            Drawable drawable = getResources().getDrawable(icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            rightButton.setCompoundDrawables(drawable, null, null, null); //设置图片
        }
    }

    public void setTitleTextWithRightIcon(String titleText, int icon) {
        setTitleText(titleText);
        rightButton = (TextView) findViewById(ViewIds.right_btn);
        if (rightButton != null) {
            Drawable drawable = getResources().getDrawable(icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            rightButton.setCompoundDrawables(drawable, null, null, null); //设置图片
        }
    }

    /**
     * Clears any icon before setting the text, so the button shows text only.
     */
    public void setRightButtonText(String text) {
        rightButton = (TextView) findViewById(ViewIds.right_btn);
        if (rightButton != null) {
            rightButton.setCompoundDrawables(null, null, null, null);
            rightButton.setText(text);
        }
    }

    public void setRightButtonTextRes(int text) {
        rightButton = (TextView) findViewById(ViewIds.right_btn);
        if (rightButton != null) {
            rightButton.setCompoundDrawables(null, null, null, null);
            rightButton.setText(text);
        }
    }

    /**
     * Creates the dialog on first use and reuses it; hideProgress cancels it but keeps it, so a
     * later showProgress shows the same instance.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ImProgressDialog(this);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public void setTipBar(com.bd.mobogame.im.widget.IMTipBar tipBar) {
        this.tipBar = tipBar;
    }

    public void setTip(int tipRes) {
        if (tipBar != null) {
            tipBar.setTip(tipRes);
        }
    }

    /**
     * Has no effect until setTipBar has supplied a bar; the call is logged either way.
     */
    public void setTipBarVisible(boolean visible) {
        LogUtil.debug("IMBaseFragment", "setTipBarVisible: " + visible + " tipbar:"
                + tipBar);
        if (tipBar != null) {
            tipBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Records a statistics event by name; nothing is displayed. The next two methods record an
     * event with a value.
     */
    public static void recordEvent(String content) {
        StatisticManager.putCacheString(content);
    }

    public static void recordEventValue(String content, int duration) {
        StatisticManager.putCacheIntDefault(content, duration);
    }

    public static void recordEventText(String title, String content) {
        StatisticManager.putCacheText(title, content);
    }

    /**
     * Configures statistics with automatic upload off, network and location on, and AES encryption
     * on, passes apkKey as the user id, then hands the built config to StatisticManager.init.
     */
    public static void initStatistics(Context context, String sessionKey, String apkKey, String baseUrl, String appKey) {
        StatisticConfig.Builder builder = new StatisticConfig.Builder(context);
        builder.setAutoUpload(false)
                .setNetworkEnabled(true)
                .setLocationEnabled(true)
                .setSessionKey(sessionKey)
                .setUserId(apkKey)
                .setEncryptType(EncryptType.AES)
                .setEncryptEnabled(true)
                .setBaseUrl(baseUrl)
                .setAppKey(appKey);
        StatisticManager.init(context, builder.build());
    }

    @Override
    protected void onResume() {
        super.onResume();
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
}
