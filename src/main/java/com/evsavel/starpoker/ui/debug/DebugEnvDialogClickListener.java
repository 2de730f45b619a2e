/*
 * Handles a pick in the environment list: switches ServerConfig to the chosen name, then refreshes
 * DebugActivity's button label.
 */
package com.evsavel.starpoker.ui.debug;

import android.content.DialogInterface;

import app.util2.ServerConfig;

class DebugEnvDialogClickListener implements DialogInterface.OnClickListener {
    final DebugActivity activity;
    final String[] envs;

    DebugEnvDialogClickListener(DebugActivity activity, String[] envs) {
        super();
        this.activity = activity;
        this.envs = envs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the array the dialog was built from, so both keep the same order.
        ServerConfig.switchEnv(activity, envs[which], true);
        activity.updateEnvButtonText();
    }
}
