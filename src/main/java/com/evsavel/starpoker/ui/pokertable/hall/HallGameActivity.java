/*
 * Full-screen Android activity that hosts a hall poker table. It builds a HallGameController over
 * the five fragment layers found in the shared layout and forwards its lifecycle, key,
 * activity-result and permission callbacks to that controller. The screen is kept on, and the
 * system bars are hidden in onCreate, in onResume and after focus returns; a visibility listener
 * hides them again when they reappear. The controller exists only once onCreate has built it, so
 * most callbacks null-check it, while onKeyDown and onStart call it directly.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

public class HallGameActivity extends BaseActivity {

    public HallGameController controller;
    private static final String TAG = "HallGameActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the navigation bar is drawn translucent over the content.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        hideSystemUi();

        // The hall table is the cash table without insurance: it shares the cash table's layout, whose
        // containers also hold the menu's panels.
        setContentView(R.layout.activity_game);

        TableLayer tableLayer = (TableLayer) getFragmentManager().findFragmentById(R.id.fragment_table_layer);
        PlayerLayer playerLayer = (PlayerLayer) getFragmentManager().findFragmentById(R.id.fragment_player_layer);
        ControlLayer controlLayer = (ControlLayer) getFragmentManager().findFragmentById(R.id.fragment_control_layer);
        MenuLayer menuLayer = (MenuLayer) getFragmentManager().findFragmentById(R.id.fragment_menu_layer);
        NotificationLayer notifyLayer = (NotificationLayer) getFragmentManager().findFragmentById(R.id.fragment_notify_layer);


        // Runs any pending fragment transactions now, so the layers are attached before the
        // controller is built and initGame runs.
        getFragmentManager().executePendingTransactions();

        // The controller receives the activity and all five layers; initGame is then called once.
        controller = new HallGameController(this, tableLayer, playerLayer, controlLayer, menuLayer, notifyLayer);


        controller.initGame();

    }

    /**
     * Immersive sticky mode needs API 19, so on older versions this does nothing. Each call
     * installs a new HallSystemUiListener, which replaces the previous one.
     */
    final void hideSystemUi() {

        if (android.os.Build.VERSION.SDK_INT >= 19) {

            // Sticky immersive mode lets the bars reappear briefly after a swipe while the hide
            // flags stay requested.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new HallSystemUiListener(this));
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate did not get as far as building the
        // controller.
        if (controller != null)
            controller.onDestroyGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            // The controller resumes before the bars are hidden again.
            controller.resumeGame();
        }
        hideSystemUi();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posting runs the re-hide as a later decor-view message, after the focus change has
            // been handled.
            getWindow().getDecorView().post(new DeferredLayoutTask(this));
        }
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
        if (controller != null) {
            controller.stopListening();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // There is no null check here; the controller's return value decides whether the key event
        // is consumed.
        return controller.onKeyEvent(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with stopListening in onStop.
        controller.startListening();
    }

    @Override
    public void finish() {
        super.finish();
        if (controller != null) {
            // releaseGame runs after the superclass finish, on every call to finish.
            controller.releaseGame();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (controller != null) {
            // The request code, result code and data are forwarded unchanged so the controller can
            // match its own requests.
            controller.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (controller != null) {
            // This forwards the result of location permission requests made elsewhere in this
            // package, such as request code 301.
            controller.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

}
