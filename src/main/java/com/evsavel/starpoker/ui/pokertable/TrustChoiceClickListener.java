package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

/**
 * Handles the trust dialog buttons. Any click dismisses buyInDialog; confirm hands the choice to
 * the table's scheduled task, and ok sends a take-in only when flag is 0.
 */
class TrustChoiceClickListener implements View.OnClickListener {
    final TableController table;
    final int choice;
    final int flag;

    TrustChoiceClickListener(TableController table, int choice, int flag) {
        this.table = table;
        this.choice = choice;
        this.flag = flag;
    }

    @Override
    public void onClick(View view) {
        this.table.buyInDialog.normalDialog.dismiss();
        if(view.getId() == R.id.trust_confirm) {
            // leaveFlag is set before scheduleTask(1), so the value is already in place when the
            // task is scheduled.
            this.table.leaveFlag = this.choice;
            this.table.scheduleTask(1);
            BaseActivity.imConnect("table_trust_click");
        } else if(view.getId() == R.id.trust_ok && this.flag == 0) {
            this.table.sendTakeIn(this.choice, true);
        }

    }
}
