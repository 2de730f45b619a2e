/*
 * Lets the user change their nickname and returns the new value to the caller. The screen closes
 * at once whenever AppHelper.getLastStatus() is 0. The field is prefilled from the "nick" extra,
 * and the balance is read from the user info map. On submit the screen finishes unchanged, offers
 * a store purchase dialog, or sets RESULT_OK with the new name. The EventBus subscription lives
 * between onResume and onPause, so onNetEvent only runs while the screen is in the foreground.
 */
package com.evsavel.starpoker.ui.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsaro.net.ReconnectHelper;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.events2.NetworkCodes.NetworkStatus;
import app.events2.NetworkCodes.NetworkStatus.ErrorType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyNickActivity extends BaseActivity implements View.OnClickListener {

	private EditText nicknameEdit;
	private TextView cointext;
	private CommonDialogs alertDialog;
	private BackKeyProgressDialog loadingDialog;
	private String oldNick;
	private ReconnectHelper netSender;
	private CommonDialogs buyDialog;
    private LinearLayout nickLayout;
    private TitlebarView titlebar;

	private static String TAG11 = "ModifyNickActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_nick);

		// With status 0 the activity finishes before initViews, so views, dialogs and netSender
		// are never created.
		if (AppHelper.getLastStatus() == 0) {
			this.finish();
		} else {
			oldNick = getIntent().getStringExtra("nick");
			initViews();
			netSender = new ReconnectHelper(this);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The chip balance under "idou" is shown only when the user info map holds that key.
		if (AppHelper.getUserInfo().size() != 0 && AppHelper.getUserInfo().get("idou") != null) {
			String chips = AppHelper.getUserInfo().get("idou").toString();
			cointext.setText(chips);
		}

		// The status is checked again on every resume, and the bus is registered only when the
		// screen stays open.
		if (AppHelper.getLastStatus() == 0) {

			this.finish();
		} else {
			registerEventBus();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Paired with registerEventBus in onResume; each resume re-registers after this.
		unregisterEventBus();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			this.finish();
		}
			break;
		case R.id.change_nick: {
			submitNick();
		}
			break;
		// The cancel and confirm ids come from buyDialog's buttons, whose listeners submitNick
		// sets to this activity.
		case R.id.cancel: {
			handleConfirm(false);
		}
			break;
		case R.id.confirm: {
			handleConfirm(true);
		}
			break;
        // Tapping the layout root hides the soft keyboard if it is showing.
        case R.id.root_nick:
        {
            InputMethodManager imm = (InputMethodManager) this .getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm.isActive()){
                imm.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
            }
        }
            break;
		default:
			break;
		}

	}

	/**
	 * Closes the purchase dialog first. true opens StoreActivity and leaves this screen on the
	 * back stack, while false finishes the screen.
	 */
	public void handleConfirm(boolean item) {
		if (buyDialog != null) {
			if (buyDialog.normalDialog != null) {
				buyDialog.normalDialog.cancel();
			}

		}
		if (item) {
			Intent intent = new Intent(ModifyNickActivity.this, StoreActivity.class);
			startActivity(intent);
		} else {
			this.finish();
		}
	}

	private void initViews() {
		loadingDialog = new BackKeyProgressDialog(this, R.string.loadingdialog, 0, 1);
		alertDialog = new CommonDialogs();
		nicknameEdit = (EditText) findViewById(R.id.et_nick);
		if (!TextUtils.isEmpty(oldNick)) {
			nicknameEdit.setText(oldNick);
			// Puts the cursor after the prefilled nickname.
			nicknameEdit.setSelection(oldNick.length());
		}
		cointext = (TextView) findViewById(R.id.mine_left);
		titlebar = (TitlebarView) findViewById(R.id.titlebar_view);
		titlebar.setTitle(R.string.mine_modify_nick);
		titlebar.setBackViewListener(this);
		findViewById(R.id.change_nick).setOnClickListener(this);
        nickLayout = (LinearLayout) findViewById(R.id.root_nick);
        nickLayout.setOnClickListener(this);

	}

	/**
	 * Delivered on the main thread because every branch touches dialogs; error types not listed
	 * here are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetEvent(NetworkStatus event) {
		if (event.errorType == ErrorType.SendPackageFail) {
			loadingDialog.dismiss();
			// A failed send dismisses the loading dialog and asks netSender to reconnect instead
			// of showing an alert.
			netSender.reconnect();
		} else if (event.errorType == ErrorType.NetworkNotAvailable) {
			loadingDialog.dismiss();
			alertDialog.showNoTitleOneButtonDialog(this, R.string.connect_error, R.string.yes);
		} else if (event.errorType == ErrorType.ConnectServerFail) {
			loadingDialog.dismiss();
			alertDialog.showNoTitleOneButtonDialog(this, R.string.connect_server_fail, R.string.yes);
		}
	}

	private void submitNick() {

		// The input is trimmed before comparing; an unchanged name finishes the screen without
		// setting a result.
		String nickname = nicknameEdit.getText().toString().trim();
		if (nickname.equals(oldNick)) {

			this.finish();

		} else {
			int chawanNum = 0;
			// A missing "modify_nick_num" counts as 0; a non-numeric value makes Integer.valueOf
			// throw NumberFormatException.
			Object chawanno = AppHelper.getUserInfo().get("modify_nick_num");
			if (chawanno != null) {
				chawanNum = (Integer.valueOf(chawanno.toString()));
			}
			int idou = 0;
			Object sharObject = AppHelper.getUserInfo().get("idou");
			if (sharObject != null) {
				idou = (Integer.valueOf(sharObject.toString()));
			} else {
				// Without an "idou" value the method returns and the screen stays open with no
				// feedback.
				return;
			}

			// For example, modify_nick_num 1 with idou 250 shows the purchase dialog, while idou
			// 300 or modify_nick_num 0 lets the change through.
			if (chawanNum >= 1 && idou < 300) {
				if (buyDialog == null) {
					buyDialog = new CommonDialogs();
				}

				buyDialog.showNormalDialog(this, getString(R.string.tip), getString(R.string.mine_chip_poor_tips), getString(R.string.cancel),
						getString(R.string.buy));
				buyDialog.yesButton.setOnClickListener(this);
				buyDialog.cancelButton.setOnClickListener(this);

			} else {
				// The new nickname travels as the Intent's action string, so the caller reads it
				// with getAction.
				Intent intent = new Intent(nickname);
				setResult(Activity.RESULT_OK, intent);
				this.finish();
			}


		}

	}

}
