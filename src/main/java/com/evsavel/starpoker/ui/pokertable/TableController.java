package com.evsavel.starpoker.ui.pokertable;

import android.content.Intent;
import android.view.KeyEvent;

import com.evsavel.starpoker.ui.pokertable.insurance.InsuranceLayer;

/**
 * Game controller of the cash Hold'em table: built by GameActivity with the table's layers, it receives the activity's
 * life-cycle calls. The back key leaves the table. The hand-by-hand game flow (server packets into the
 * layers, seat actions back to the server) is not written here yet: it has no issue of its own.
 */
public class TableController {
    final GameActivity activity;
    final TableLayer tableLayer;
    final PlayerLayer playerLayer;
    final ControlLayer controlLayer;
    final MenuLayer menuLayer;
    final NotificationLayer notificationLayer;
    final InsuranceLayer insuranceLayer;

    public TableController(GameActivity activity, TableLayer tableLayer, PlayerLayer playerLayer, ControlLayer controlLayer,
            MenuLayer menuLayer, NotificationLayer notificationLayer , InsuranceLayer insuranceLayer) {
        this.activity = activity;
        this.tableLayer = tableLayer;
        this.playerLayer = playerLayer;
        this.controlLayer = controlLayer;
        this.menuLayer = menuLayer;
        this.notificationLayer = notificationLayer;
        this.insuranceLayer = insuranceLayer;
    }

    /** The system bars changed; the activity hides them again itself. */
    public void onSystemUiVisibilityChanged() {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** Called from the activity's finish(). */
    public void release() {
    }

    /** The back key leaves the table; other keys go to the activity. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
