package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsavel.starpoker.R;

/**
 * Shown after the server took the player off the table (the leave reply of type 4): a one-button notice over
 * whatever screen follows the table; the button closes it.
 */
public class ExitDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_onebtn_in_game);
        ((TextView) findViewById(R.id.content)).setText(R.string.exit_dialog_text);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
