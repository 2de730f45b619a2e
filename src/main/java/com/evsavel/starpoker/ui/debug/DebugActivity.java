/*
 * Debug screen with one button that shows the current server environment. A click lists every
 * environment name from ServerConfig, and DebugEnvDialogClickListener switches to the one picked,
 * then calls updateEnvButtonText to relabel the button.
 */
package com.evsavel.starpoker.ui.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evsavel.starpoker.R;

import app.util.NetworkUtils;

import app.util2.ServerConfig;

import java.util.Set;

public class DebugActivity extends Activity implements View.OnClickListener {
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        button = (Button) findViewById(R.id.btn_env);
        button.setOnClickListener(this);
        refreshButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_env:
                showEnvDialog();
                break;
            default:
                break;
        }
    }

    private void refreshButton() {
        updateEnvButtonText();
    }

    /**
     * Package-visible so the dialog listener can refresh the label after a switch; a null or empty
     * env shows a fixed label instead.
     */
    final void updateEnvButtonText() {
        String env = ServerConfig.getCurrentEnv();
        if (TextUtils.isEmpty(env)) {
            button.setText("切换环境");
        } else {
            button.setText(env);
        }
    }

    private void showEnvDialog() {
        Set<String> envNameSet = ServerConfig.getEnvNames();
        // The same array goes to the listener, so a dialog index maps back to the name shown at
        // that position.
        String[] envNames = (String[]) envNameSet.toArray(new String[envNameSet.size()]);
        NetworkUtils.showListDialog(this, envNames, new DebugEnvDialogClickListener(this, envNames));
    }
}
