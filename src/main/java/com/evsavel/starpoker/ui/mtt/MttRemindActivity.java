/*
 * Shows a reminder about the tournament named in the intent extras, with two buttons. Later closes
 * the reminder. Enter opens MttGameActivity for that tournament and then closes the reminder.
 */
package com.evsavel.starpoker.ui.mtt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;

public class MttRemindActivity extends Activity implements View.OnClickListener {
	private static final int[] buttonIds = new int[]{R.id.btn_later, R.id.btn_enter};

	private String mttId;
	private int mttType;
	private String mttName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mtt_remind);
		setupViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false without calling super, so the default Activity touch handling is skipped
		// and a stray touch does not close the reminder.
		return false;
	}

	private void setupViews() {
		mttId = getIntent().getStringExtra("mtt_id");
		mttType = getIntent().getIntExtra("mtt_type", 0);
		mttName = getIntent().getStringExtra("mtt_name");
		TextView msgTv = (TextView) findViewById(R.id.tv_message);
		String msg = getResources().getString(R.string.remind_mtt_msg, mttName);
		msgTv.setText(msg);
		for (int btnId : buttonIds) {
			findViewById(btnId).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_later:
			finish();
			break;
		case R.id.btn_enter:
			Intent intent = new Intent(this, MttGameActivity.class);
			// Forwards the values read in setupViews under new key names, together with the fixed
			// roomPath value.
			intent.putExtra("roomPath", 71);
			intent.putExtra("roomID", mttId);
			intent.putExtra("mttType", mttType);
			intent.putExtra("mttName", mttName);
			startActivity(intent);
			finish();
			break;
		}
	}
}
