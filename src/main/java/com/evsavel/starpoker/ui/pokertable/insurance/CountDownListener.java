/*
 * Countdown callbacks for the insurance layer. When the countdown expires, they cancel through the
 * layer's listener and report a timeout. On each tick, they show the whole seconds left.
 */
package com.evsavel.starpoker.ui.pokertable.insurance;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.evsavel.starpoker.ui.pokertable.OperationTextCountDown;

class CountDownListener implements OperationTextCountDown.CountDownCallBack {

    final InsuranceLayer layer;

    CountDownListener(InsuranceLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onFinish() {
        if (layer.listener != null) {
            layer.listener.onCancel();
            BaseActivity.imConnect("insurance_buy_timeout");
        }
    }

    @Override
    public String formatRemaining(long millisUntilFinished) {
        // Division truncates, so 9500 ms shows 9. Without an activity, an empty string is returned
        // instead of reading a resource.
        return layer.getActivity() == null ? "" :layer.getString(R.string.insurance_count_down,
                millisUntilFinished / 1000);
    }
}
