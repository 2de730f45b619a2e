/*
 * Hosts the Pineapple game screen. It keeps the display awake, goes full screen, inflates a layout
 * with six fragment layers, and hands all six to one PineappleLogicController built in onCreate.
 * After that the activity mostly forwards its lifecycle, key, activity-result and permission
 * callbacks to that controller, which holds the game logic. The window flags are set before
 * setContentView. Immersive mode is applied again on every resume and after the window regains
 * focus.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

public class PineappleGameActivity extends BaseActivity {
    private static final String TAG = "PineappleGameActivity";
    /**
     * Stays null until onCreate builds it, so most callbacks below check it before forwarding.
     */
    public PineappleLogicController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Translucent navigation exists only from API 19 (KITKAT), so older devices skip this
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        applyImmersiveMode();
        setContentView(R.layout.pa_activity_game);

        // Each layer is looked up by its id in pa_activity_game after setContentView. A cast
        // throws ClassCastException if that id holds a different fragment type.
        PineappleTableLayer tableLayer = (PineappleTableLayer) getFragmentManager()
                .findFragmentById(R.id.pa_fragment_table_layer);
        PineapplePlayerLayer playerLayer = (PineapplePlayerLayer) getFragmentManager()
                .findFragmentById(R.id.pa_fragment_player_layer);
        PineappleControlLayer controlLayer = (PineappleControlLayer) getFragmentManager()
                .findFragmentById(R.id.pa_fragment_control_layer);
        PineappleMenuLayer menuLayer = (PineappleMenuLayer) getFragmentManager()
                .findFragmentById(R.id.pa_fragment_menu_layer);
        PineappleFantasyLayer fantasyLayer = (PineappleFantasyLayer) getFragmentManager()
                .findFragmentById(R.id.pa_fragment_fantasy_layer);
        PineappleNotificationLayer notifyLayer = (PineappleNotificationLayer) getFragmentManager()
                .findFragmentById(R.id.pa_fragment_notify_layer);

        // Runs any queued fragment transactions now, so the layers are attached before the
        // controller receives them.
        getFragmentManager().executePendingTransactions();

        controller = new PineappleLogicController(this,
                tableLayer, playerLayer, controlLayer, menuLayer, fantasyLayer, notifyLayer);
        controller.onCreate();
    }

    /**
     * Sets full screen, sticky immersive and hidden navigation together on the decor view, and
     * registers a listener for later visibility changes. Below API 19 it does nothing.
     */
    final void applyImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null)
            controller.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null)
            controller.onResume();
        // Immersive mode is reapplied on every resume, after the controller has resumed.
        applyImmersiveMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posting to the decor view defers the work until the view's message queue runs, which
            // is after this focus callback has returned.
            getWindow().getDecorView().post(new PineappleActivityRunnable(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null)
            controller.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (controller != null)
            controller.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return controller.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    public void finish() {
        // The controller is released as soon as the activity starts finishing, before onDestroy
        // forwards its own call.
        super.finish();
        if (controller != null)
            controller.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (controller != null)
            controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (controller != null)
            controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
