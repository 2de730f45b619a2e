/*
 * Shows the record data help screen; the back button and the hardware back key both finish the
 * activity.
 */
package com.evsavel.starpoker.ui.record;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

public class DataRecordHelpActivity extends BaseActivity implements View.OnClickListener
{
    private View backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_data_help);
        initViews();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }

        // Returns false for every key, back included after finishing, and never passes keys to the
        // superclass handler.
        return false;
    }

    private void initViews()
    {
        backButton = findViewById(R.id.back);
        // The activity handles the click itself, routed by view id in onClick.
        backButton.setOnClickListener(this);
    }
}
