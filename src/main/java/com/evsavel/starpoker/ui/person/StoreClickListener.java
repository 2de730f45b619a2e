/*
 * Routes store-screen clicks by view id to StoreActivity: back closes it, the tip opens Wi-Fi
 * settings, cancel and confirm answer the idou dialog, and ok or the charge entry open recharge
 * with a true or false flag.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

public class StoreClickListener implements View.OnClickListener {

	private StoreActivity activity;
	
	public StoreClickListener(StoreActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.back:
			activity.closeActivity();
			break;
		case R.id.http_tip:			
			activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			
			break;
			
		case R.id.cancel:
			activity.dismissIdouDialog();
			break;
		case R.id.confirm:
			activity.onIdouConfirm();
			break;
			
		case R.id.ok:
			activity.goToRecharge(true);
			break;
		case R.id.store_charge_enter:
			// Only the charge entry reports a click event.
			activity.goToRecharge(false);
			BaseActivity.imConnect("mine_buy_jewel_click");
			break;
		}
		
		
	}

}
