/*
 * Shows the tournament rules layout and closes when its close button is clicked. The activity
 * registers itself as the button's listener and checks the clicked id.
 */
package com.evsavel.starpoker.ui.mtt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evsavel.starpoker.R;

public class MttRuleActivity extends Activity implements View.OnClickListener {
	private Button closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_mtt_rule);
		closeButton = (Button)findViewById(R.id.mtt_rule_close_btn);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mtt_rule_close_btn:
			finish();
			break;
		}
	}
}
