/*
 * Runs the sit-and-go poker table screen. On creation it keeps the screen on, hides the system
 * bars and loads a layout that declares five fragment layers. It then passes the activity and
 * those layers to a SngGameLogicController that drives the game. After that, each lifecycle
 * callback, key press, activity result and permission result is forwarded to the controller.
 * Immersive mode is applied again on resume, and a GameActivityUpdateTask is posted each time the
 * window gains focus.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.MenuLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;

/**
 * SNGGame Activity
 */
public class SngGameActivity extends BaseActivity {

    private static final String LOG_TAG = "SngGameActivity";
    /**
     * Stays null until onCreate builds it, so the lifecycle overrides below check for null before
     * forwarding.
     */
    public SngGameLogicController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("SngGameActivity", "onCreate");
        //屏幕常亮
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 透明导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only on KitKat and later; older devices keep an opaque navigation bar.
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Called here before the layout is set and again in onResume, so the bars are hidden each
        // time the screen returns.
        applyImmersiveMode();
        setContentView(R.layout.activity_sng_game);

        // The layers are static fragments declared in the layout, so they can be found right after
        // setContentView. A layout that puts a different fragment type under one of these ids
        // makes the cast throw ClassCastException.
        SngTableLayer tableLayer = (SngTableLayer) getFragmentManager()
                .findFragmentById(R.id.fragment_table_layer);
        PlayerLayer playerLayer = (PlayerLayer) getFragmentManager()
                .findFragmentById(R.id.fragment_player_layer);
        ControlLayer controlLayer = (ControlLayer) getFragmentManager()
                .findFragmentById(R.id.fragment_control_layer);
        MenuLayer menuLayer = (MenuLayer) getFragmentManager()
                .findFragmentById(R.id.fragment_menu_layer);
        NotificationLayer notifyLayer = (NotificationLayer) getFragmentManager()
                .findFragmentById(R.id.fragment_notify_layer);

        // Flushes pending fragment work so all five layers are attached before the controller
        // starts using them.
        getFragmentManager().executePendingTransactions();

        controller = new SngGameLogicController(this, tableLayer, playerLayer, controlLayer,
                menuLayer, notifyLayer);
        // The controller's own onCreate runs only after it holds references to every layer.
        controller.onCreate();
    }

    /**
     * Hides the navigation and status bars in sticky immersive mode.
     */
    final void applyImmersiveMode() {

        // These flags exist only from KitKat, so on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The static flag constants are read through the decor view instance and combined with
            // a literal flag value by bitwise OR.
            int visibility = getWindow().getDecorView().SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | getWindow().getDecorView().SYSTEM_UI_FLAG_FULLSCREEN | 0x00001000;
            getWindow().getDecorView().setSystemUiVisibility(visibility);
            // Each call installs a new listener, which replaces the one set on the previous call.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new SystemUiVisibilityListener(this));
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
        // Runs after the controller has resumed, so the bars are hidden again whatever the
        // controller did.
        applyImmersiveMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posting to the decor view runs the task on the UI thread after the current focus change
        // is handled. Losing focus posts nothing.
        if (hasFocus)
            getWindow().getDecorView().post(new GameActivityUpdateTask(this));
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

        // super.onKeyDown is not called, so the controller's return value alone decides whether
        // the key counts as handled.
        return controller.onKeyDownHandled(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (controller != null)
            controller.onStart();
    }

    @Override
    public void finish() {
        // The controller is released as soon as the activity is asked to finish, ahead of
        // onDestroy.
        super.finish();
        if (controller != null)
            controller.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (controller != null)
            controller.onActivityResultHandled(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (controller != null)
            controller.onRequestPermissionsHandled(requestCode, permissions, grantResults);
    }
}
