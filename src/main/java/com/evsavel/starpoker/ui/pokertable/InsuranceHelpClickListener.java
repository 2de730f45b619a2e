/*
 * Opens a HelpDialog on the adapter's activity when an insurance summary row is tapped.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

import com.evsavel.starpoker.R;
import app.dialog.HelpDialog;

import java.util.Locale;

class InsuranceHelpClickListener implements View.OnClickListener {
    final PlayerListAdapter adapter;
    InsuranceHelpClickListener(PlayerListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        // The help address is the website string resource plus the device's language code as a
        // query value.
        new HelpDialog(adapter.activity,adapter.activity.getString(R.string.website)+"/app/insurance_help.html?lan="+ Locale.getDefault().getLanguage(),-1).show();

    }
}
