/*
 * Single listener for the personal data screen, turning each click or text edit into a call on
 * PersonalDataActivity. Clicks are dispatched by view id. Back, the avatar options, leave
 * confirmation, keyboard hiding, gender and save each map to one activity method, and some of them
 * also report an event name through BaseActivity.imConnect. Every text change reruns the
 * activity's change checks.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Intent;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.util.CommonUtil;

public class PersonalDataClickListener implements TextWatcher,
	View.OnClickListener {

	private PersonalDataActivity activity;

	private String lastText;
	
	public PersonalDataClickListener(PersonalDataActivity activity){

		this.activity = activity;
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.back:
			activity.tryLeave();
			break;
		case R.id.avatar:
		case R.id.alterAvatar:
			activity.showAvatarDialog();
			break;
		case R.id.http_tip:			
			activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			
			break;
		case R.id.tv_nick:
			activity.openModifyNick();
			BaseActivity.imConnect("mine_name_change_click");
			break;
		case R.id.addavaterdialog_photo:
			// The photo and camera options (codes 10 and 11) are ignored while
			// CommonUtil.isStorageLow(1) reports low storage; cancel (0) is always passed through.
			if (!CommonUtil.isStorageLow(1))
				activity.onAvatarOptionSelected(10);
			break;
		case R.id.addavaterdialog_takeapicture:
			if (!CommonUtil.isStorageLow(1))
				activity.onAvatarOptionSelected(11);
			break;
		case R.id.cancel_takeapicture:
			activity.onAvatarOptionSelected(0);
			break;
		case R.id.yes:
			activity.onLeaveConfirm(true);
			break;
		case R.id.cancel:
			activity.onLeaveConfirm(false);
			break;
			
		case R.id.root_profile:
			activity.hideKeyboard();
			break;
		case R.id.gender_switch:
			activity.checkSexChanged();
			BaseActivity.imConnect("mine_sex_change_click");
			break;
			
		case R.id.save:
			activity.submit();
			BaseActivity.imConnect("mine_save_profile_click");
			break;
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both checks run whichever watched field changed, on every keystroke.
		activity.checkChanged();
		activity.checkSignChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
