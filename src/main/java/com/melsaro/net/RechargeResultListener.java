/*
 * Closes the recharge screen after a confirmed purchase, returning RESULT_OK with the credited
 * idou count as the "idou" extra.
 */
package com.melsaro.net;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evsavel.starpoker.ui.person.StoreRechargeActivity;

class RechargeResultListener implements View.OnClickListener {
    final RechargeClient client;
    final int idou;

    RechargeResultListener(RechargeClient client, int idou) {
        this.client = client;
        this.idou = idou;
    }

    @Override
    public void onClick(View view) {
        // The client's activity must be a StoreRechargeActivity, or this cast throws.
        StoreRechargeActivity parent1 = (StoreRechargeActivity)client.activity;
        Intent intent = new Intent();
        intent.putExtra("idou", idou);
        parent1.setResult(Activity.RESULT_OK, intent);
        parent1.finish();
    }
}
