/*
 * Central hub that owns the plugin list, the observer fan-out and the account fan-out, and
 * forwards app lifecycle, payment and event calls to the plugins in the order they were added.
 * Most calls go to every plugin, but onActivityResult, log and showAd stop at the first plugin
 * that returns true. After addPlugin hands itself to a plugin, that plugin reads shared state
 * through this object: the context, orientation, debug flag and manifest metadata.
 */
package com.evmerio.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evmerio.ISdkAccount;
import com.evmerio.ISdkManager;
import com.evmerio.ISdkObserver;
import com.evmerio.ISdkPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SdkManager implements ISdkManager
{
	/**
	 * Returned by getSdkObserver, so plugins report to this object and it passes each report to
	 * every registered observer.
	 */
	protected SdkObserverMgr mSdkObserverMgr = new SdkObserverMgr();
	protected List<ISdkPlugin> mListPlugins = new ArrayList<ISdkPlugin>();
	protected boolean mDebuggable = false;
	/**
	 * Starts at 1; setOrientation changes it only to one of the two screen orientation constants.
	 */
	protected int mOrientation = 1;
	protected Activity mActivity = null ;
	protected Context mContext;
	
	protected SdkAccountMgr mSdkAccountMgr = null;
	protected String mGpBase64key="";
	protected Boolean mGpShowErrorTip=true;
	
	public SdkManager(Context context)
	{
		mContext = context;
		// Added first, so it comes first in every loop and gets the first chance at log and
		// showAd.
		addPlugin(new PluginCrash());
	}
	
	@Override
	public void registerObserver(ISdkObserver observer)
	{
		mSdkObserverMgr.registerObserver(observer);
	}
	
	@Override
	public void unregisterObserver(ISdkObserver observer)
	{
		mSdkObserverMgr.unregisterObserver(observer);
	}
	
	@Override
	public boolean isDebuggable()
	{
		return mDebuggable;
	}

	@Override
	public void setDebuggable(boolean debugable)
	{
		mDebuggable = debugable;
	}
	
	@Override
	public int getOrientation()
	{
		return mOrientation;
	}

	@Override
	public Activity getActivity() 
	{
		// An activity set through setActivity wins; otherwise the context is returned when it is
		// an Activity, else null.
		if(mActivity != null)
		{
			return mActivity ;
		}else if(getContext() != null && getContext() instanceof Activity)
		{
			return (Activity) getContext();
		}else
		{
			return null ;
		}
	}

	@Override
	public void setActivity(Activity activity) 
	{
		mActivity = activity;
	}
	
	@Override
	public void setOrientation(int orientation)
	{
		// only 0 and 1 are accepted
		if(orientation == SCREEN_ORIENTATION_LANDSCAPE 
				|| orientation == SCREEN_ORIENTATION_PORTRAIT) 
			{
				mOrientation = orientation;
			}
	}
	
	@Override
	public void addPlugin(ISdkPlugin plugin)
	{
		if(plugin != null)
		{
			// init runs before the plugin is listed, so its helpers already work when any hook
			// reaches it.
			plugin.init(this);
			mListPlugins.add(plugin);
		}
	}
	
	@Override
	public void onCreate()
	{
		for(ISdkPlugin plugin : mListPlugins)
			plugin.onCreate();
	}
	
	@Override
	public void onDestroy()
	{
		for(ISdkPlugin plugin : mListPlugins)
			plugin.onDestroy();
	}
	
	@Override
	public void onStart()
	{
		for(ISdkPlugin plugin : mListPlugins)
			plugin.onStart();
	}
	
	@Override
	public void onStop()
	{
		for(ISdkPlugin plugin : mListPlugins)
			plugin.onStop();
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode,	Intent data)
	{
		for(ISdkPlugin plugin : mListPlugins)
			if(plugin.onActivityResult(requestCode, resultCode, data)) 
				return true;
		return false;
	}
	
	@Override
	public void log(String key) 
	{
		for(ISdkPlugin plugin : mListPlugins)
			if(plugin.onLog(key)) 
				break;
	}
	
	@Override
	public void showAd( int type)
	{
		for(ISdkPlugin plugin : mListPlugins)
			if(plugin.onShowAd(type))
				break;
	}
	
	@Override
	public String getMetaValue(String key)
	{
		String resultData = null;
		if (key != null) {
			try {
				// Reads the manifest's application meta-data on every call. A null key, a missing
				// package, absent meta-data or a missing key all give null.
				ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(
						mContext.getPackageName(), PackageManager.GET_META_DATA);
				Bundle bundle = null;
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						bundle = applicationInfo.metaData;
					}
				}
				if (bundle != null) {
					if (bundle.containsKey(key)) {
						// Bundle.getString gives null when the stored value is not a String, for
						// example a numeric meta-data value.
						resultData = bundle.getString(key);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return resultData;
	}
	
	@Override
	public int getMetaIntValue(String key)
	{
		// Returns 0 both for a stored 0 and for every failure case, so callers cannot tell them
		// apart.
		int resultData = 0;
		if (key != null) 
		{
			try 
			{
				ApplicationInfo applicationInfo = mContext
						.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
				Bundle bundle = null;
				if (applicationInfo != null) 
				{
					if (applicationInfo.metaData != null) 
					{
						bundle = applicationInfo.metaData;
					}
				}
				if (bundle != null) 
				{
					if (bundle.containsKey(key)) 
					{
						resultData = bundle.getInt(key);
					}
				}
			} 
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		return resultData;
	}

	@Override
	public Context getContext() 
	{
		return mContext;
	}

	@Override
	public ISdkObserver getSdkObserver() 
	{
		return mSdkObserverMgr;
	}
	
	@Override
	@Deprecated
	public void pay(String amount, String account, String currency, String payName, String payType){
		for(ISdkPlugin plugin : mListPlugins)
			plugin.onPay(amount, account, currency, payName, payType);
	}
	
	@Override
	public void pay(String amount,String currency, Double payName, String payType,String transactionId,Double amountInLocalCurrency,String paymentMethod,String desc){
		for(ISdkPlugin plugin : mListPlugins)
			plugin.onPay(amount, currency, payName, payType, transactionId, amountInLocalCurrency, paymentMethod, desc);
	}

	@Override
	public void acknowledgePayOrder() {
		for(ISdkPlugin plugin : mListPlugins)
			plugin.onAcknowledgePayOrder();
	}

	@Override
	public void initGooglePay(String base64Key, Boolean showErrorTip) {
		// Stores the flag, then delegates to the one-argument overload to store the key.
		mGpShowErrorTip=showErrorTip;
		initGooglePay(base64Key);
	}
	
	@Override
	public void initGooglePay(String base64Key)
	{
		mGpBase64key=base64Key;
	}	
	
	@Override
	public String getGpBase64Key()
	{
		return mGpBase64key;
	}
	
	@Override
	public Boolean isGpShowErrorTip(){
		return mGpShowErrorTip;
	}

	@Override
	public ISdkAccount initAccount(String appId) {
		// The same manager object is reused across calls; a second call first drops the accounts
		// gathered by the previous one.
		if (mSdkAccountMgr==null)
			mSdkAccountMgr = new SdkAccountMgr();
		else
			mSdkAccountMgr.removeAll();
		mSdkAccountMgr.init(appId,getContext());
		
		for(ISdkPlugin plugin : mListPlugins){
			// Each plugin may contribute one account; null results are skipped and repeats are
			// dropped by add.
			ISdkAccount account = plugin.initUserAccount(appId);
			if(account!=null){
				mSdkAccountMgr.add(account);
			}
		}
			
		return mSdkAccountMgr;
	}
	
	@Override
	public void onActivityResume(Activity activity) 
	{
		for(ISdkPlugin plugin : mListPlugins)
			plugin.onActivityResume(activity);
	}
	
	@Override
	public void onActivityPause(Activity activity) 
	{
		for(ISdkPlugin plugin : mListPlugins)
			plugin.onActivityPause(activity);
	}
	
	@Override
	public void onEvent(String key, Map<String, Object> map)
	{
		for(ISdkPlugin plugin : mListPlugins)
			plugin.onEvent(key,map);
	}
}
