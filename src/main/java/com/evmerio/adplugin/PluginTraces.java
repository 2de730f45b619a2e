/*
 * Starts the traces SDK with the API key from app metadata and enables its ad unlock screen policy
 * when created; it never handles an ad request.
 */
package com.evmerio.adplugin;

import android.util.Log;

import com.alex.traces.sdk.TracesSDK;
import com.evmerio.framework.PluginBase;

public class PluginTraces extends PluginBase 
{
	private static final String API_KEY = "api_key_trace";
	private static final String TAG = "PluginTraces";
	
	public PluginTraces() throws ClassNotFoundException 
	{
		super("com.alex.traces.sdk.TracesSDK");
	}

	public void onCreate()
	{
		Log.d(TAG, "onCreate==");

		TracesSDK.startWork(getContext(), getMetaValue(API_KEY));		
		TracesSDK.enableAdUnlockScreenPolicy(240, 1);
	}
	
	public boolean onShowAd(int type)
	{
		Log.d(TAG, "onShowAd==");
		// Always false, so SdkManager.showAd passes every ad type on to later plugins.
		return false;
	}
}
