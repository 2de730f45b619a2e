/*
 * Given an activity, opens StoreRechargeActivity from it for a result with request code 1; a null
 * activity is ignored.
 */
package com.evsavel.starpoker.ui.base;

import android.app.Activity;
import android.content.Intent;

import app.util.ValueCallback;

import com.evsavel.starpoker.ui.person.StoreRechargeActivity;

class RechargeActivityCallback implements ValueCallback<Activity> {
    final MainActivity mainActivity;

    RechargeActivityCallback(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void accept(Activity targetActivity) {
        if (targetActivity != null) {
            // The intent uses MainActivity's application context, but the launch and its result go
            // to targetActivity.
            Intent intent = new Intent(mainActivity.getApplicationContext(), StoreRechargeActivity.class);
            targetActivity.startActivityForResult(intent, 1);
        }
    }
}
