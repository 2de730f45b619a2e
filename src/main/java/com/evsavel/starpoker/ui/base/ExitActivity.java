/*
 * Marks the application to exit once no activities remain, finishes itself at once, and posts an
 * ExitTask to run 5000 ms later.
 */
package com.evsavel.starpoker.ui.base;

import android.app.Activity;
import android.os.Handler;

public class ExitActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication app = (MyApplication) getApplication();
        app.setExitOnIdle(true);
        this.finish();

        Handler handler = new Handler();
        handler.postDelayed(new ExitTask(this), 5000);
    }
}
