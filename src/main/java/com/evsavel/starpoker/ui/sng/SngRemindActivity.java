/*
 * Shows a reminder naming the SNG from the intent extra sng_name, and turns the tapped button into
 * the activity result before closing.
 */
package com.evsavel.starpoker.ui.sng;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evsavel.starpoker.R;

/**
 * SNG reminder, started for a result: "Enter" answers RESULT_OK (the caller then enters the
 * room), "Later" only closes.
 */
public class SngRemindActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The MTT reminder layout is reused here, so it must hold tv_message, btn_later and
		// btn_enter.
		setContentView(R.layout.activity_mtt_remind);
		String sngName = getIntent().getStringExtra("sng_name");
		((TextView) findViewById(R.id.tv_message)).setText(getResources().getString(R.string.remind_sng_msg, sngName));
		findViewById(R.id.btn_later).setOnClickListener(this);
		findViewById(R.id.btn_enter).setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false skips Activity's default handling, which can finish a dialog-styled
		// activity when the user touches outside it.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_enter) {
			setResult(RESULT_OK);
		} else {
			// Any other clicked view, which here can only be btn_later, answers RESULT_CANCELED.
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
