/*
 * Drives the Vungle publisher SDK. It initializes with the app ID from metadata and registers a
 * listener whose callbacks do nothing. onStart and onStop map to the SDK's resume and pause, and
 * onDestroy clears the listeners. Any ad request plays a video ad whatever its type.
 */
package com.evmerio.adplugin;

import android.util.Log;

import com.evmerio.framework.PluginBase;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class PluginVungle extends PluginBase 
{
	private static final String TAG = "PluginVungle";
	
	/**
	 * Field initializers run after the superclass constructor, so getInstance is reached only once
	 * the class check has passed.
	 */
	final VunglePub vunglePub = VunglePub.getInstance();
	
	public PluginVungle() throws ClassNotFoundException 
	{
		super("com.vungle.publisher.VunglePub");
	}

	private final EventListener vungleDefaultListener = new EventListener() {

		@Override
		public void onAdEnd(boolean wasCallToActionClicked) {}

		@Override
		public void onAdPlayableChanged(boolean isAdPlayable) {}

		@Override
		public void onAdStart() {}

		@Override
		public void onAdUnavailable(String message) {}

		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis,
				int videoDurationMillis) {}
	};
	
	public void onCreate()
	{
		Log.d(TAG, "onCreate");

		String appID = getMetaValue("vungle_app_id");
		// initialize the Publisher SDK with the appropriate app ID
		vunglePub.init(getContext(), appID);
		// Register for VunglePub broadcasts
		vunglePub.setEventListeners(vungleDefaultListener);
	}
	
	public boolean onShowAd(int type)
	{
		Log.d(TAG, "onShowAd");
		Log.d(TAG, getMetaValue("vungle_app_id"));
		// Play a video ad to the user
		vunglePub.playAd();

		// Returning false lets SdkManager.showAd offer the same request to later plugins as well.
		return false;
	}

	@Override
	public void onStart()
	{
		Log.d(TAG, "onStart");
		vunglePub.onResume();
	}
	
	@Override
	public void onStop()
	{
		Log.d(TAG, "onStop");
		vunglePub.onPause();
	}

	@Override
	public void onDestroy()
	{
		Log.d(TAG, "onDestroy");
		vunglePub.clearEventListeners();
	}
	
}
