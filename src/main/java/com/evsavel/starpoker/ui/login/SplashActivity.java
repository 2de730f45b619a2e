/*
 * Startup screen that records the display size, starts a quick login when a token is saved, and
 * then opens either the account login screen or the main screen. onResume picks the route, and
 * enterNextScreen ends the wait: it unsubscribes, cancels the pending timer, waits for
 * MainTaskInitializer and picks the next activity from the stored token.
 */
package com.evsavel.starpoker.ui.login;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.base.MainActivity;
import com.evsavel.starpoker.ui.base.WeakHandler;

import app.events2.PacketFormats;
import app.loginnet.LoginManager;
import app.loginnet.LoginTask;
import app.store.MainTaskInitializer;
import app.util2.AppPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {

	private static final int SPLASH_DELAY_MS = 2000;
	private static final String TAG = "SplashAct";
	private Runnable delayedEnter = new SplashTask(this);
	private WeakHandler splashHandler = new WeakHandler(
			WeakHandler.NO_OP_CALLBACK);

	public SplashActivity() {
		// Set in the constructor so it is already in place when BaseActivity.onCreate runs.
		setInitOnCreate(false);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		Log.d(TAG, "onCreate");
		super.onCreate(bundle);

		// A launch that only brings an existing task to the front finishes this copy at once,
		// without measuring the screen.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			Point size = new Point();
			getWindowManager().getDefaultDisplay().getSize(size);
			Log.d(TAG, "height============" + size.y + "\twidth======"
					+ size.x);
			AppHelper.setPosition(size.x, size.y);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Without a saved token the next screen opens at once. With a token, login starts and the
		// next screen opens on LoginResultEvent or after SPLASH_DELAY_MS, whichever comes first; a
		// refused token opens the login screen through DefaultMessageHandler only (see SplashTask).
		String token = AppPrefs.getQuickLoginToken(this);
		if (TextUtils.isEmpty(token)) {
			enterNextScreen();
		} else {
			LoginTask task = new LoginTask(this, 10,
					token, null, null);
			LoginManager.getInstance().startLogin(task);

			// Clearing first keeps a second onResume from queuing a second timer.
			splashHandler.removeCallbacks(delayedEnter);
			splashHandler.postDelayed(delayedEnter, SPLASH_DELAY_MS);

			registerEventBus();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainThreadEvent(PacketFormats.LoginResultEvent event) {
		enterNextScreen();
	}

	final void enterNextScreen() {
		unregisterEventBus();
		splashHandler.removeCallbacks(delayedEnter);
		try {
			// Blocks the main thread until MainTaskInitializer is ready; an interrupt is only
			// logged, and the next screen is still chosen.
			MainTaskInitializer.getInstance().await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// The token is read again here instead of reusing the value onResume saw.
		if (AppPrefs.getQuickLoginToken(this).isEmpty()) {
			Intent account_intent = new Intent(this, AccountLoginActivity.class);
			startActivity(account_intent);
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}

	}
}
