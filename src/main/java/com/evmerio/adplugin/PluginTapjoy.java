/*
 * Connects a Tapjoy session when the plugin is created and serves two ad types, a full-screen ad
 * and an offer wall, both keyed by the currency ID from app metadata. Before either request,
 * updateCurrency installs a points listener that forwards positive earnings to the manager's
 * observer and asks Tapjoy for the current point total. A first-run flag makes the onStart right
 * after onCreate skip that refresh, while every later onStart repeats it.
 */
package com.evmerio.adplugin;

import android.util.Log;

import com.evmerio.ISdkManager;
import com.evmerio.ISdkObserver;
import com.evmerio.framework.PluginBase;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyOffersNotifier;

public class PluginTapjoy extends PluginBase {

	private static final String API_KEY_APP = "tapjoy_app_id";
	private static final String API_KEY_CUR = "tapjoy_currency_id";
	private static final String API_KEY_KEY = "tapjoy_secret_key";
	/**
	 * Set by onCreate and cleared by the first onStart; while it is true, onStart skips the
	 * currency refresh.
	 */
	private boolean mFirstRun = true;

	public PluginTapjoy() throws ClassNotFoundException {
		// Throws ClassNotFoundException when the Tapjoy SDK class cannot be loaded, so the plugin
		// cannot be built without it.
		super("com.tapjoy.TapjoyConnect");
	}

	@Override
	public void onCreate() {
		TapjoyConnect.requestTapjoyConnect(getContext(),	getMetaValue(API_KEY_APP), getMetaValue(API_KEY_KEY));
		mFirstRun = true;
	}

	@Override
	public void onStart() {
		if(!mFirstRun) updateCurrency();
		mFirstRun = false;
	}

	@Override
	public boolean onShowAd(int type) 
	{
		// 1: full screen ad
		if (type == ISdkManager.AD_TYPE_POPUP) {
			// If no connect instance exists yet, nothing is requested, but the method still
			// returns true for this type.
			if (updateCurrency()) {
				TapjoyConnect.getTapjoyConnectInstance().getFullScreenAdWithCurrencyID(getMetaValue(API_KEY_CUR), new TapjoyFullScreenAdNotifier(){

						@Override
						public void getFullScreenAdResponse() {
							// The ad is shown only after Tapjoy reports it loaded; a failed load
							// is ignored.
							TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
						}

						@Override
						public void getFullScreenAdResponseFailed(int error) {}
				});
			}
		}
		// 2: offer wall
		else if (type == ISdkManager.AD_TYPE_OFFERWALL) {
			if(updateCurrency()) {
				mManager.log("offerwall_request");
				TapjoyConnect.getTapjoyConnectInstance().showOffersWithCurrencyID(getMetaValue(API_KEY_CUR), false, new TapjoyOffersNotifier(){
				    public void getOffersResponse() {
				        mManager.log("offerwall_success");
				    }
				    public void getOffersResponseFailed(String str){
				        mManager.log("offerwall_failure");
				    	mManager.log("offerwall_failure"+str);
				    }
				});
			}
		}
		else
			return false;
		// Returning true for the two handled types stops SdkManager.showAd from offering the ad to
		// later plugins; any other type returns false so they get it.
		return true;
	}

	private boolean updateCurrency(){
		// Returns false with no side effects until requestTapjoyConnect has produced an instance.
		if (TapjoyConnect.getTapjoyConnectInstance()==null) return false;
		TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new TapjoyEarnedPointsNotifier(){
			@Override
			public void earnedTapPoints(int amount) {
				Log.i("TFGameCurrency" , "Earn " + amount);
				// Only positive amounts reach the observer, as a decimal string with
				// substractPoint true, to the manager's observers.
				if(amount > 0 && mManager.getSdkObserver() != null)
				{
					mManager.getSdkObserver().onEarned(String.valueOf(amount), true);
					mManager.log("offerwall_earned");
				}
			}
		});

		// The point total is only logged; earnings reach observers through the notifier set above.
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier(){
			@Override
			public void getUpdatePoints(String currencyName, int pointTotal) {
				Log.i("TFGameCurrency" , "UpdatePoints " + currencyName + pointTotal);
				mManager.log("offerwall_updatePointsSuccess");
			}
			@Override
			public void getUpdatePointsFailed(String error) {
				Log.i("TFGameCurrency" , "UpdatePointsFailed " + error);
				mManager.log("offerwall_updatePointsFailed");
			}
		});
		return true;
	}
}
