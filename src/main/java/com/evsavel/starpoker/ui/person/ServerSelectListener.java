/*
 * Handles a pick in the server list dialog: it closes the dialog, maps the display name to its
 * environment name, and does nothing more when that matches the current environment.
 */
package com.evsavel.starpoker.ui.person;

import app.util2.ServerConfig;

import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.login.CountrySelectDialog;

class ServerSelectListener implements
        CountrySelectDialog.CountrySelectCallback {
    final MineFragment mineFragment;
    final CountrySelectDialog dialog;

    ServerSelectListener(MineFragment mineFragment, CountrySelectDialog dialog) {
        this.mineFragment = mineFragment;
        this.dialog = dialog;
    }

    @Override
    public void onCountrySelected(String countryName) {
        dialog.dismiss();
        String env = mineFragment.getServerEnvName(countryName);
        // Calling equals on the current environment means a null env, from an unlisted name, does
        // not throw here and is treated as a different environment, which logs out, stores it and
        // ends the process with status 1.
        if (!ServerConfig.getServerEnv().equals(env)) {
            // Log out and store the new server environment, then exit the process
            AppHelper.logout(mineFragment.getActivity(), true);
            ServerConfig.setServerEnv(mineFragment.getActivity(), env, false);
            System.exit(1);
        }
    }
}
