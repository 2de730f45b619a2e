package com.melsaro.net;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


class RechargeResultListener implements View.OnClickListener {
    final RechargeClient client;
    final int idou;

    RechargeResultListener(RechargeClient client, int idou) {
        this.client = client;
        this.idou = idou;
    }

    @Override
    public void onClick(View view) {
        // The recharge screen (StoreRechargeActivity) that started the client gets the result.
        Activity parent1 = client.activity;
        Intent intent = new Intent();
        intent.putExtra("idou", idou);
        parent1.setResult(Activity.RESULT_OK, intent);
        parent1.finish();
    }
}
