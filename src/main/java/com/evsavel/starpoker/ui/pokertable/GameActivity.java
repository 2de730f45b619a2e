/*
 * Hosts the poker table screen: it keeps the display awake, hides the system bars and finds the
 * six layer fragments declared in the layout. It hands them to one TableController, which receives
 * every lifecycle, key, activity-result and permission callback the activity gets. The controller
 * is created in onCreate, so callbacks that check it for null simply do nothing before then.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;

public class GameActivity extends BaseActivity {
    private static final String TAG = "GameActivity";
    public TableController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // Keeps the display on for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and up the navigation bar is made translucent, which matches the immersive
            // flags set in setFullscreen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setFullscreen();
        setContentView(R.layout.activity_game);
        TableLayer tableLayer = (TableLayer) getFragmentManager().findFragmentById(R.id.fragment_table_layer);
        PlayerLayer playerLayer = (PlayerLayer) getFragmentManager().findFragmentById(R.id.fragment_player_layer);
        ControlLayer controlLayer = (ControlLayer) getFragmentManager().findFragmentById(R.id.fragment_control_layer);
        MenuLayer menuLayer = (MenuLayer) getFragmentManager().findFragmentById(R.id.fragment_menu_layer);
        NotificationLayer notifyLayer = (NotificationLayer) getFragmentManager().findFragmentById(R.id.fragment_notify_layer);
        InsuranceLayer insuranceLayer = (InsuranceLayer) getFragmentManager().findFragmentById(R.id.fragment_insurance_layer);
        // Completes any pending fragment transactions before the controller starts working with
        // the layers.
        getFragmentManager().executePendingTransactions();
        // The layers are looked up from the inflated layout and passed in one call, so the
        // controller owns all of their wiring.
        controller = new TableController(this, tableLayer, playerLayer, controlLayer, menuLayer, notifyLayer, insuranceLayer);
        controller.onCreate();
    }

    final void setFullscreen() {
        if (Build.VERSION.SDK_INT >= 19) {
            // Sticky immersive mode hides both the status and navigation bars; a swipe shows them
            // only briefly.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new GameActivitySystemUiListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        if (controller != null) {
            controller.onResume();
        }
        // Re-applies the immersive flags each time the activity comes back to the foreground.
        setFullscreen();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posting to the decor view runs the action on the UI thread after the focus change
            // has been handled.
            getWindow().getDecorView().post(new ActivityActionRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        if (controller != null) {
            controller.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller decides every key press, and its return value tells the system whether
        // the key was consumed.
        return controller.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "OnStart()");
        controller.onStart();
    }

    @Override
    public void finish() {
        super.finish();
        Log.i(TAG, "OnStop");
        if (controller != null) {
            // The controller is released as soon as finishing starts, separately from onDestroy,
            // which also calls it.
            controller.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (controller != null) {
            controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
