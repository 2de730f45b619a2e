/*
 * Settings screen: loads the three stored sound values into AppHelper, shows the first one as an
 * on/off switch, opens the about, disclaimer and version pages, and handles logout. A single click
 * listener serves the title bar back view, each row, the switch and the logout dialog's buttons,
 * which showLogoutDialog attaches to it. Most row clicks also report an event name through
 * BaseActivity.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.melsaro.net.ReconnectHelper;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.NoticeBar;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.resources.ImChatManager;
import app.util2.ActivityStack;
import app.util2.AppPrefs;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private NoticeBar menuDialog;
    private TitlebarView titleBar;
    private ImageView soundSwitch;
    private CommonDialogs alertDialog;
    private ReconnectHelper netHelper;
    private String TAG13 = "SettingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG13,"oncreate()");
        setContentView(R.layout.setting_activity);
        // initData must run before onResume reads AppHelper.soundSetting to draw the switch.
        initViews();
        initData();
	    onSettingsReady();
	    netHelper = new ReconnectHelper(this);
    }

	@Override
	protected void onResume(){
		super.onResume();
		Log.e(TAG13,"onResume");
		// Redrawn from AppHelper on every resume, so the switch matches the current value when
		// returning to this screen.
		updateSoundSwitch();

	}

    private void initViews() {
        menuDialog = new NoticeBar(this);
        alertDialog = new CommonDialogs();
        findViewById(R.id.tv_account).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.tv_version).setOnClickListener(this);
        findViewById(R.id.tv_disclaimer).setOnClickListener(this);
        titleBar = (TitlebarView)findViewById(R.id.titlebar_view);
        titleBar.setTitle(R.string.setting_text);
        titleBar.setBackViewListener(this);
        soundSwitch = (ImageView)findViewById(R.id.tv_sound_switch);
        soundSwitch.setOnClickListener(this);

    }

    private void initData() {
        // Copies positions 0 to 2 of the stored array, so it needs at least three entries.
        int[] sounds = AppPrefs.getSoundSettings(this);
        AppHelper.soundSetting = sounds[0];
        AppHelper.secondSoundSetting = sounds[1];
        AppHelper.thirdSoundSetting = sounds[2];
    }


    public void onSettingsReady()
    {

    }

    @Override
    public void onClick(View view)
    {
        Intent intent = null;
        // The yes and cancel ids come from the logout dialog's buttons.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yes:
                onLogoutConfirm(true);
                break;
            case R.id.cancel:
                onLogoutConfirm(false);
                break;
            case R.id.tv_account:
                showLogoutDialog(this);
                BaseActivity.imConnect("mine_setting_loginout_click");
                break;
            case R.id.tv_sound_switch:
                toggleSound();
                break;
            case R.id.tv_about:
                intent = CommonHtmlTextActivity.createIntent(this, R.string.about_us_title, R.string.about_us_content);
                startActivity(intent);
                BaseActivity.imConnect("mine_about_us_click");
                break;
            case R.id.tv_disclaimer:
                startActivity(CommonHtmlTextActivity.createIntent(this,R.string.discimer_title,R.string.discimer_content));
                BaseActivity.imConnect("mine_disclaimer_click");
                break;
            case R.id.tv_version:
                startActivity(new Intent(this,CurrentVersionActivity.class));
                BaseActivity.imConnect("mine_version_number_click");
                break;
            default:
                break;
        }
    }

    public void showLogoutDialog(Context context)
    {
        alertDialog.showYesNoDialog(this, R.string.logout, R.string.yes, R.string.cancel);
        alertDialog.yesButton.setOnClickListener(this);
        alertDialog.cancelButton.setOnClickListener(this);
    }

    /**
     * Only a confirm logs out: it finishes the activity stack and logs out of AppHelper and the
     * chat service. Cancel only closes the dialog.
     */
    public void onLogoutConfirm(boolean yes)
    {
        alertDialog.confirmDialog.cancel();
        if (yes) {
            ActivityStack.finishAll();
            AppHelper.logout(this,true);
            ImChatManager.getInstance().logout();
        }
    }

    private void updateSoundSwitch()
    {
        // 0 shows the switch off, and any other value shows it on.
        if(AppHelper.soundSetting == 0)
        {
            soundSwitch.setImageResource(R.drawable.switch_off);
        }
        else
        {
            soundSwitch.setImageResource(R.drawable.switch_on);
        }
    }

    private void toggleSound()
    {
        // Only the first value flips, between 0 and 7; the other two are copied so the write keeps
        // them. For example, {0,a,b} becomes {7,a,b}, and any non-zero first value becomes 0.
        int[] values = new int[3];
        values[1] = AppHelper.secondSoundSetting;values[2] = AppHelper.thirdSoundSetting;
        if(AppHelper.soundSetting == 0)
        {
            AppHelper.soundSetting = 7;
            values[0] = 7;
            soundSwitch.setImageResource(R.drawable.switch_on);
        }
        else
        {
            AppHelper.soundSetting = 0;
            values[0]=0;
            soundSwitch.setImageResource(R.drawable.switch_off);
        }
        AppPrefs.setSoundSettings(this,values);
        // Reports the new first sound value along with the event name.
        BaseActivity.imUpdateCount("mine_setting_sound_click",AppHelper.soundSetting);
    }

}
