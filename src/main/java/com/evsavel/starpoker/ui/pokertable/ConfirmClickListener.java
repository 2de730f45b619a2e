package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

import com.evsavel.starpoker.R;

/**
 * Closes popupDialog on any click and opens the store only when the clicked view is the confirm
 * button.
 */
class ConfirmClickListener implements View.OnClickListener {
    final TableController table;

    ConfirmClickListener(TableController table) {
        this.table = table;
    }

    @Override
    public void onClick(View view) {
        this.table.popupDialog.cancel();
        if(view.getId() == R.id.confirm) {
            this.table.gotoStore();
        }

    }
}
