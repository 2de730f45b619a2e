/*
 * Phone screen used both to register and to reset a password, chosen by the "workmode" extra. The
 * send-code button checks the phone number and runs RegisterCheckTask, and onRegisterResult then
 * shows an error or runs RegisterVerifyTask through fetchCaptcha. The confirm button runs
 * RegisterPhoneTask with the typed code. onCaptchaFetched takes a code and opens
 * PhoneNumberRegisterComplete in register mode, or runs SmsSendTask in reset mode. A 60-second
 * resend wait is kept in AppPrefs, so it outlasts this screen.
 */
package com.evsavel.starpoker.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;
import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.util2.AppPrefs;
import app.util2.CountryCode;
import app.util2.ThreadUtil;
import passport.PassportApi;

public class PhoneNumberRegister extends BaseActivity implements
		View.OnClickListener {

	private static final int MSG_COUNTDOWN_TICK = 100;
	private static final int MSG_CAPTCHA_ERROR = 101;

	private static final int REQUEST_REGISTER_COMPLETE = 100;

	private static final int COUNTDOWN_SECONDS = 60;
	private static final int MIN_PASSWORD_LENGTH = 6;

	private EditText passwordInput;
	private BackKeyProgressDialog loadingDialog;
	private RegisterMode mode;
	Handler countdownHandler = new RegisterHandler(this);
	CountryCode countryInfo;
	String countryCode;
	String phoneNumber;
	private LinearLayout rootLayout;
	String captcha = "";
	private boolean sendingCode = false;

	public static enum RegisterMode {
		REGISTER, FIND_PASSWORD
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_number_register);
		// Any value other than 0, including a missing extra (default 1), selects FIND_PASSWORD.
		int mode = getIntent().getIntExtra("workmode", 1);

		if (mode == 0) {
			this.mode = RegisterMode.REGISTER;
		} else {
			this.mode = RegisterMode.FIND_PASSWORD;
		}

		TitlebarView top = (TitlebarView) findViewById(R.id.titlebar_view);
		if (this.mode == RegisterMode.FIND_PASSWORD) {
			top.setTitle(R.string.find_password);
			((EditText) findViewById(R.id.editTextPassword))
					.setHint(R.string.reset_password_new_password);
			((TextView) findViewById(R.id.buttonEnter))
					.setText(R.string.find_password);
		} else {
			top.setTitle(R.string.register_phone_title);
			((EditText) findViewById(R.id.editTextPassword))
					.setHint(R.string.password);
			((TextView) findViewById(R.id.buttonEnter)).setText(R.string.yes);
		}

		findViewById(R.id.textViewSendCode).setOnClickListener(this);
		findViewById(R.id.buttonEnter).setOnClickListener(this);
		View v = findViewById(R.id.editTextCountry);
		v.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		passwordInput = (EditText) findViewById(R.id.editTextPassword);
		// countryInfo must be set before showCountryInfo and before any click, since onClick reads
		// its code every time.
		initCountryInfo();
		showCountryInfo();

		findViewById(R.id.imageViewShowPassword).setOnTouchListener(
				new PasswordToggleTouchListener(passwordInput));
		rootLayout = (LinearLayout) findViewById(R.id.root_register);
		rootLayout.setOnClickListener(this);
		// Run once here so a wait still pending from an earlier send disables the button straight
		// away.
		updateSendButton();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("country", countryCode);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The restored value is overwritten from countryInfo at the top of the next click.
		countryCode = savedInstanceState.getString("country", null);
	}

	@Override
	public void onClick(View view) {
		// Each click first copies the phone number and country code into fields;
		// buildVerifyRequest later reads these copies, not the live views.
		phoneNumber = ((EditText) findViewById(R.id.editTextPhoneNumber))
				.getText().toString();
		countryCode = countryInfo.getCode();

		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.root_register: {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.editTextPhoneNumber)).getWindowToken(), 0);
			}
			break;
		}
		case R.id.editTextCountry:
			showError(null);
			showCountryPicker();
			break;
		case R.id.textViewSendCode:
			showError(null);
			// Only the phone number is needed to send a code; the password is checked on confirm.
			if (validateInput(false))
				sendVerificationCode();
			imConnect("login_verification_code_click");
			break;
		case R.id.buttonEnter:
			showError(null);
			if (validateInput(true))
				verifyCaptcha();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 1 from the completion screen is passed on, with the same country, phone and
		// password extras that the reset path of proceedWithAuthCode returns.
		if (requestCode == REQUEST_REGISTER_COMPLETE
				&& resultCode == 1) {
			Intent intent = new Intent();
			intent.putExtra("country", countryCode);
			intent.putExtra("phone", getPhoneNumber());
			intent.putExtra("password", getPassword());
			setResult(1, intent);
			imConnect("login_register_selector_area_"
					+ countryInfo.getCode().toLowerCase());
			finish();
		}
	}

	/**
	 * Only the first failing rule is shown: an empty phone field, then, when checkPassword is set,
	 * a password under 6 characters. A 5-character password with checkPassword true shows the
	 * too-short error and returns false.
	 */
	protected boolean validateInput(boolean checkPassword) {
		boolean isValid = false;

		if (getPhoneNumber().length() < 1) {
			showError(getResources().getString(
					R.string.register_phone_number_empty));
		} else {
			if (checkPassword && getPassword().length() < MIN_PASSWORD_LENGTH)
				showError(getResources().getString(
						R.string.register_password_length_too_short));
			else
				isValid = true;
		}

		return isValid;
	}

	private void initCountryInfo() {
		countryInfo = CountryCode.getDefaultCountry(this);
	}

	final void showCountryInfo() {
		((TextView) findViewById(R.id.textViewCountryCode)).setText(countryInfo
				.getAreaCode());
		((EditText) findViewById(R.id.editTextCountry)).setText(countryInfo
				.getName());
	}

	private void showCountryPicker() {
		String[] entryNames = this.getResources().getStringArray(
				R.array.country_name);
		CountrySelectDialog dialog = new CountrySelectDialog(this);
		dialog.selectCountry(entryNames, countryInfo.getName());
		dialog.setCallback(new CountrySelectHandler(this, dialog));
		dialog.show();
	}

	protected String getPhoneNumber() {
		return ((EditText) findViewById(R.id.editTextPhoneNumber)).getText()
				.toString();
	}

	private String getPassword() {
		return passwordInput.getText().toString();
	}

	private void showLoading() {
		// Any dialog still showing is dismissed before a new one replaces it, so only one loading
		// dialog stays on screen.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = new BackKeyProgressDialog(this,
				R.string.register_contacting_server, 0, 0);
		loadingDialog.show();
	}

	public void sendVerificationCode() {
		showLoading();
		ThreadUtil.executeCached(new RegisterCheckTask(this));
	}

	private void resetPassword() {
		String password = getPassword();
		ThreadUtil.executeCached(new SmsSendTask(this, password));
	}

	protected void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Register mode shows and counts the PassportApi message whenever started is true or errorCode
	 * is non-zero; only started false with errorCode 0 goes on to fetchCaptcha, and not while
	 * finishing. Reset mode fetches on errorCode 9, shows the PassportApi message for any other
	 * non-zero code, and shows bd_global_wap_pass_error_code_57 for 0.
	 */
	protected void onRegisterResult(boolean started, int errorCode) {
		hideLoading();
		if (mode == RegisterMode.REGISTER) {
			if (started || errorCode != 0) {
				showError(PassportApi.getInstance().getErrorMessage(errorCode));
				imUpdateCount("error_regsiter", errorCode);
			} else {
				if (!isFinishing()) {
					fetchCaptcha();
				}
			}
		}
		if (mode == RegisterMode.FIND_PASSWORD) {
			if (errorCode == 9) {
				fetchCaptcha();
			} else {
				if (0 != errorCode) {
					String str = PassportApi.getInstance().getErrorMessage(
							errorCode);
					showError(str);
				} else if (errorCode == 0) {
					String str = getResources().getString(
							R.string.bd_global_wap_pass_error_code_57);
					showError(str);
				}
			}
		}
	}

	/**
	 * Register mode hands country, phone, password and authCode to PhoneNumberRegisterComplete and
	 * waits for its result; reset mode returns country, phone and password to the caller with
	 * result 1 and closes.
	 */
	public void proceedWithAuthCode(String authCode) {
		if (mode == RegisterMode.REGISTER) {
			Intent intent = new Intent(this, PhoneNumberRegisterComplete.class);
			intent.putExtra("country", countryCode);
			intent.putExtra("phoneNumber", getPhoneNumber());
			intent.putExtra("password", getPassword());
			intent.putExtra("authCode", authCode);
			startActivityForResult(intent, REQUEST_REGISTER_COMPLETE);
		} else {
			Intent intent = new Intent();
			intent.putExtra("country", countryCode);
			intent.putExtra("phone", getPhoneNumber());
			intent.putExtra("password", getPassword());
			setResult(1, intent);
			finish();
		}
	}

	private void fetchCaptcha() {
		ThreadUtil.executeCached(new RegisterVerifyTask(this));
	}

	/**
	 * A send 25.4 s ago gives delta 25 and 35 seconds left; at 60 s or more it is 0. A saved time
	 * in the future makes delta negative and the result above 60.
	 */
	private int getRemainingSeconds() {
		long lastTime = getLastSendTime();
		long now = System.currentTimeMillis();
		int delta = (int) ((now - lastTime) / 1000);
		return (delta < COUNTDOWN_SECONDS) ? (COUNTDOWN_SECONDS - delta) : 0;
	}

	private long getLastSendTime() {
		return AppPrefs.getLastSendSmsTime(this);
	}

	final void recordSendTime() {
		AppPrefs.setLastSendSmsTime(this, System.currentTimeMillis());
	}

	/**
	 * With time left, the button is disabled, shows the seconds and posts a MSG_COUNTDOWN_TICK
	 * half a second later; with none, it is enabled and shows the plain send label.
	 */
	final void updateSendButton() {
		TextView v = (TextView) this.findViewById(R.id.textViewSendCode);
		String text;
		boolean enabled;
		int seconds = getRemainingSeconds();
		if (seconds <= 0) {
			text = getResources().getString(R.string.send_verification_code);
			enabled = true;
		} else {
			text = getResources().getString(R.string.send_again_seconds,
					seconds);
			countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 500);
			enabled = false;
		}
		v.setText(text);
		v.setEnabled(enabled);
	}

	/**
	 * The request uses the phoneNumber and countryCode copies from the last click; the two
	 * PassportApi calls take country, phone and captcha in different orders.
	 */
	protected String buildVerifyRequest(String captcha) {
		if (mode == RegisterMode.REGISTER)
			return PassportApi.getInstance().registerPhone(phoneNumber, captcha,
					countryCode);
		else
			return PassportApi.getInstance().requestPasswordReset(countryCode,
					phoneNumber, captcha);
	}

	private void verifyCaptcha() {
		// The code is read at click time and handed to RegisterPhoneTask through
		// ThreadUtil.executeCached.
		String captcha = ((EditText) findViewById(R.id.editTextCaptcha))
				.getText().toString();
		ThreadUtil.executeCached(new RegisterPhoneTask(this, captcha));
	}

	/**
	 * A non-empty argument is kept in captcha and leads on: register mode uses it as the auth
	 * code, reset mode runs resetPassword. A null or empty one sends the last PassportApi error
	 * message to countdownHandler as MSG_CAPTCHA_ERROR under the key "error" instead of showing it
	 * here.
	 */
	final void onCaptchaFetched(String errorMessage) {
		captcha = errorMessage;
		if (errorMessage != null && !errorMessage.isEmpty()) {
			if (mode == RegisterMode.REGISTER) {
				proceedWithAuthCode(errorMessage);
			} else {
				resetPassword();
			}
			
		} else {
			int errorCode = PassportApi.getInstance().getErrorCode();
			errorMessage = PassportApi.getInstance().getErrorMessage(errorCode);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("error", errorMessage);
			msg.setData(b);
			msg.what = MSG_CAPTCHA_ERROR;
			countdownHandler.sendMessage(msg);

			imConnect("error_captcha");
		}
	}

	/**
	 * Null or empty text hides the label as INVISIBLE, so it keeps its space; other text gets a
	 * leading asterisk, e.g. "Too short" becomes "*Too short".
	 */
	final void showError(String text) {
		TextView errorInfor = (TextView) findViewById(R.id.register_error_infor);
		if (text != null && !text.isEmpty()) {
			StringBuilder errorBuilder = new StringBuilder();
			errorInfor.setVisibility(View.VISIBLE);
			errorBuilder.append("*").append(text);
			errorInfor.setText(errorBuilder.toString());
		} else {
			errorInfor.setVisibility(View.INVISIBLE);
		}

	}
}
