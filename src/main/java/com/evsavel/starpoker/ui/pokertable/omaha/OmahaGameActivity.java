/*
 * Hosts an Omaha table screen. onCreate keeps the screen on, goes full screen, inflates the layout
 * and collects six layer fragments, then builds an OmahaGameLogic from them. Later lifecycle
 * calls, key presses, activity results and permission results are forwarded to that logic. The
 * window stays in immersive mode: hideSystemUi runs at create and at resume, and its visibility
 * listener hides the bars again when they reappear.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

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
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;

public class OmahaGameActivity extends BaseActivity {
    private final static String logTag = "GameActivity";
    /**
     * Created at the end of onCreate; the lifecycle forwards below read it from here.
     */
    public OmahaGameLogic gameLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(logTag, "onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Translucent navigation needs API 19, so it is only set from KitKat on.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        hideSystemUi();
        setContentView(R.layout.activity_omaha_game);
        TableLayer table = (TableLayer) getFragmentManager()
                .findFragmentById(R.id.fragment_table_layer);
        PlayerLayer playerLayer = (PlayerLayer) getFragmentManager()
                .findFragmentById(R.id.fragment_player_layer);
        ControlLayer playerMenu = (ControlLayer) getFragmentManager()
                .findFragmentById(R.id.fragment_control_layer);
        MenuLayer menuLayer = (MenuLayer) getFragmentManager()
                .findFragmentById(R.id.fragment_menu_layer);
        NotificationLayer notLayer = (NotificationLayer) getFragmentManager()
                .findFragmentById(R.id.fragment_notify_layer);
        InsuranceLayer insLayer = (InsuranceLayer) getFragmentManager()
                .findFragmentById(R.id.fragment_insurance_layer);
        // Pending fragment transactions are run before the layers are handed to the game logic.
        getFragmentManager().executePendingTransactions();
        gameLogic = new OmahaGameLogic(this, table, playerLayer, playerMenu, menuLayer, notLayer, insLayer);
        gameLogic.onCreate();
    }

    final void hideSystemUi() {
        // Immersive sticky mode exists from KitKat; on older versions neither the flags nor the
        // listener are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // A new listener is attached on each call; it hides the bars again when they show and
            // refreshes the table.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new SystemUiVisibilityListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameLogic != null) {
            gameLogic.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(logTag, "onResume");
        if (gameLogic != null) {
            gameLogic.onResume();
        }
        hideSystemUi();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posting to the decor view runs the runnable after the current focus change has been
            // handled.
            getWindow().getDecorView().post(new ActivityStartRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameLogic != null) {
            gameLogic.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(logTag, "onStop");
        if (gameLogic != null) {
            gameLogic.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result comes from the logic, so whether back and other keys are consumed is decided
        // there.
        return gameLogic.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(logTag, "OnStart()");
        gameLogic.onStart();
    }

    @Override
    public void finish() {
        super.finish();
        Log.i(logTag, "OnStop");
        // Releasing the logic in finish frees it as soon as the activity is told to close, before
        // onDestroy.
        if (gameLogic != null)
            gameLogic.release();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (gameLogic != null) {
			gameLogic.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (gameLogic != null) {
			// Permission results, including those for the 300 and 301 location requests, are
			// passed on unchanged.
			gameLogic.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

}
