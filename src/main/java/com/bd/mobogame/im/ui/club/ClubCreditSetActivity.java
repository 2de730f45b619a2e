/*
 * Lets a user choose between an unlimited and a limited default credit for a club, then sends that
 * choice to the server. Two text views act as a pair of radio buttons. Each keeps its checked
 * state in a Boolean tag, and the two set*Checked methods restyle a view and update its tag; the
 * limited one also enables or disables the number input. submitCredit reads the unlimited tag to
 * decide whether the input is used, then posts a JSON body whose reply goes to
 * ClubCreditSetCallback.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources;
import im.prefs.ImPreferences;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubCreditSetActivity extends IMBaseActivity implements View.OnClickListener{
	private String clubId;
	/**
	 * Filled from the intent. A creditStatus of 0 leaves the unlimited option selected; any other
	 * value selects the limited one when the screen opens.
	 */
	private int currentCredit = 0;
	private int creditStatus = 0;
	//unlimit view
	private TextView unlimitView;
	private TextView limitView;
	private TextView defaultCreditView;
	private EditText creditInput;
	
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		
		Intent intent = getIntent();
		if( intent != null ) {
			clubId =intent.getStringExtra("club_id");
			creditStatus = intent.getIntExtra("credit_status", 0);
			currentCredit = intent.getIntExtra("current_credit", 0);
		}
		setContentView(AppResources.LayoutIds.activity_club_credit_set);
		
		setTitle(AppResources.StringIds.label_club_credit_set_title);
		
		defaultCreditView = (TextView) findViewById(AppResources.ViewIds.tv_default_credit);
		defaultCreditView.setText(getString(AppResources.StringIds.txt_credit_init_value, currentCredit));
		unlimitView = (TextView) findViewById(AppResources.ViewIds.tv_unlimit);
		unlimitView.setOnClickListener(this);
		// These starting tags mark unlimited as checked. onClick and submitCredit cast the tags to
		// Boolean, so both must be set before any click.
		unlimitView.setTag(true);
		
		limitView = (TextView) findViewById(AppResources.ViewIds.tv_limit_credit);
		limitView.setOnClickListener(this);
		limitView.setTag(false);
		
		creditInput = (EditText) findViewById(AppResources.ViewIds.ed_recredit_value);
		
		if (creditStatus != 0) {
			setUnlimitChecked(false);
			setLimitChecked(true);
		}
		
		findViewById(AppResources.ViewIds.bn_ok).setOnClickListener(this);
	}
	
	/**
	 * Sets the radio icon and text colour of the unlimited option and stores the new state in its
	 * tag. setBounds must come before setCompoundDrawables, because that call draws drawables at
	 * the bounds they already have.
	 */
	private void setUnlimitChecked(boolean checked) {
		Drawable d = null;
		if (!checked) {
			d = getResources().getDrawable(AppResources.DrawableIds.icon_radio_btn_unchecked);
			unlimitView.setTextColor(getResources().getColor(AppResources.ColorIds.hint_tips_text_color));
		} else {
			d = getResources().getDrawable(AppResources.DrawableIds.icon_radio_btn_checked);
			unlimitView.setTextColor(Color.parseColor("#ffffff"));
		}
		if (d != null) {
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			unlimitView.setCompoundDrawables(d, null, null, null);
		}
		unlimitView.setTag(checked);
	}
	
	private void setLimitChecked(boolean checked) {
		Drawable d = null;
		if (!checked) {
			d = getResources().getDrawable(AppResources.DrawableIds.icon_radio_btn_unchecked);
			limitView.setTextColor(getResources().getColor(AppResources.ColorIds.hint_tips_text_color));
			defaultCreditView.setTextColor(getResources().getColor(AppResources.ColorIds.hint_tips_text_color));

		} else {
			d = getResources().getDrawable(AppResources.DrawableIds.icon_radio_btn_checked);
			limitView.setTextColor(Color.parseColor("#ffffff"));
			defaultCreditView.setTextColor(Color.parseColor("#ffffff"));
		}
		
		// The number box accepts input only while the limited option is checked.
		creditInput.setEnabled(checked);
		
		if (d != null) {
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			limitView.setCompoundDrawables(d, null, null, null);
		}
		limitView.setTag(checked);
	}
	
	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == AppResources.ViewIds.bn_ok) {
			submitCredit();
		} else if (id == AppResources.ViewIds.tv_unlimit) {
			// Both views are flipped from the clicked view's tag. So clicking an option that is
			// already checked also swaps the choice: tapping unlimited while its tag is true
			// leaves limited checked.
			boolean isChecked = (Boolean) view.getTag();
			setUnlimitChecked(!isChecked);
			setLimitChecked(isChecked);
		} else if (id == AppResources.ViewIds.tv_limit_credit) {
			boolean isChecked = (Boolean)view.getTag();
			setUnlimitChecked(isChecked);
			setLimitChecked(!isChecked);
		}
	}
	
	private void submitCredit() {
		// These defaults send status 0 and value 0 for the unlimited case. When limited is chosen,
		// status 1 is sent with the parsed number; for example, input " 50 " is trimmed to "50"
		// and sent as value 50.
		int status = 0;
		String valueStr ="0";	
		int creditValue= 0;
		
		if (!((Boolean) unlimitView.getTag())){
		  status = 1;
		  valueStr = creditInput.getText().toString().trim();
		  // Empty input stops here with no message and no request.
		  if(TextUtils.isEmpty(valueStr)){
			  return;
		  }
		  // Text that is not a whole number in int range, such as "2147483648", returns the
		  // same way.
		  try {
			  creditValue = Integer.valueOf(valueStr);
		  } catch (NumberFormatException e) {
			  return;
		  }
		}
		
		String url = ApiUrls.clubSetCreditUrl();
		JSONObject object = new JSONObject();
		try {
			object.put("user_id", ImPreferences.getUserId(getApplicationContext()));
			object.put("club_id", clubId);
			object.put("value", creditValue);	//0 for unlimit
			object.put("status", status);		//0 for unlimit
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Progress is shown only after every early return is past, so it appears only when a
		// request is really sent.
		showProgress();
		RequestParams params = new RequestParams();
		params.setUrl(url);
		params.setJsonBody(object);
		params.setListener(new ClubCreditSetCallback(this));
		DataFetcher.getInstance(getApplicationContext()).post(params);
	}
}
