/*
 * Hosts the tournament table screen. It keeps the screen on, hides the system bars on API 19 and
 * later, and wires five layer fragments from the layout into an MttGameLogicController. Lifecycle,
 * key, activity-result and permission events are then forwarded to the controller. Network
 * listening follows onStart/onStop, game pause follows onResume/onPause, shutdown runs from finish
 * and destroyGame from onDestroy.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.MenuLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableLayer;

public class MttGameActivity extends BaseActivity {

	private static final String TAG = "MttGameActivity";
	public MttGameLogicController controller;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		
		// The immersive flags can be cleared by the system when the bars are shown or focus moves.
		// hideSystemUi therefore runs again on resume and whenever focus returns.
		hideSystemUi();

		setContentView(R.layout.activity_mtt_game);

		TableLayer table = (TableLayer) getFragmentManager().findFragmentById(R.id.fragment_table_layer);
		PlayerLayer player = (PlayerLayer) getFragmentManager().findFragmentById(R.id.fragment_player_layer);
		ControlLayer control = (ControlLayer) getFragmentManager().findFragmentById(R.id.fragment_control_layer);
		MenuLayer menu = (MenuLayer) getFragmentManager().findFragmentById(R.id.fragment_menu_layer);
		NotificationLayer notify = (NotificationLayer) getFragmentManager().findFragmentById(R.id.fragment_notify_layer);
		// Flushes pending fragment transactions so the layers are in place before the controller
		// starts using them.
		getFragmentManager().executePendingTransactions();
		// The controller field stays null until this line, which is why the other callbacks check
		// it before forwarding.
		controller = new MttGameLogicController(this, table, player, control, menu, notify);
		controller.initGame();
	}

	private void hideSystemUi() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (controller != null) {
			controller.destroyGame();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		if (controller != null) {
			controller.resumeGame();
		}
		hideSystemUi();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) hideSystemUi();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (controller != null) {
			controller.pauseGame();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "onStop");
		if (controller != null) {
			controller.stopNetworkListening();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller's return value alone decides whether the key is consumed; super.onKeyDown
		// is not called.
		return controller.handleKeyDown(keyCode, event);
	}

	@Override
	public void onStart(){
		super.onStart();
		Log.i("MttGameActivity", "OnStart()");
		if (controller != null) {
			controller.startNetworkListening();
		}
	}

	@Override
	public void finish() {
		// super.finish only schedules finishing, so shutdown runs while the activity is still
		// alive. destroyGame follows later from onDestroy.
		super.finish();
		Log.i(TAG, "OnStop");
		if (controller != null) {
			controller.shutdown();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (controller != null) {
			// Forwarded after the base class has handled the result, so the controller sees it
			// last.
			controller.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (controller != null) {
			// Forwarded with the same arguments after the base class handling.
			controller.handlePermissionResult(requestCode, permissions, grantResults);
		}
	}
}
