package com.evsavel.starpoker.ui.pokertable.hall;

import android.content.Intent;
import android.view.KeyEvent;

import com.evsavel.starpoker.ui.pokertable.ControlLayer;
import com.evsavel.starpoker.ui.pokertable.MenuLayer;
import com.evsavel.starpoker.ui.pokertable.NotificationLayer;
import com.evsavel.starpoker.ui.pokertable.PlayerLayer;
import com.evsavel.starpoker.ui.pokertable.TableController;
import com.evsavel.starpoker.ui.pokertable.TableLayer;

/**
 * Game controller of the hall table, built by HallGameActivity with the table's five layers. The hall table plays
 * the hold'em cash table without insurance: its helper set in this package copies the cash table's one to one
 * under other names, so the game itself (enter 44, sit with take-in 57/45, owner start 67, the hand's events,
 * menu panels, stand up and leave) is the cash table's TableController, run here with no insurance layer. This
 * class gives it the hall activity's life-cycle names (initGame, startListening, ... scheduleDelayedTask).
 */
public class HallGameController extends TableController {

    public HallGameController(HallGameActivity activity, TableLayer tableLayer, PlayerLayer playerLayer,
                              ControlLayer controlLayer, MenuLayer menuLayer, NotificationLayer notificationLayer) {
        super(activity, tableLayer, playerLayer, controlLayer, menuLayer, notificationLayer, null);
    }

    public void initGame() {
        onCreate();
    }

    public void startListening() {
        onStart();
    }

    public void stopListening() {
        onStop();
    }

    public void resumeGame() {
        onResume();
    }

    public void pauseGame() {
        onPause();
    }

    public void onDestroyGame() {
        onDestroy();
    }

    public void releaseGame() {
        release();
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The system bars changed visibility. */
    public void scheduleDelayedTask() {
        onSystemUiVisibilityChanged();
    }
}
