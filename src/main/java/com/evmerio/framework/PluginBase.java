/*
 * Default plugin that the manager can call on every hook: lifecycle and event methods do nothing,
 * boolean hooks return false and initUserAccount returns null, so subclasses override only what
 * they use. The manager is injected through init, and the protected helpers read orientation, the
 * debug flag, metadata and context through it.
 */
package com.evmerio.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evmerio.ISdkAccount;
import com.evmerio.ISdkManager;
import com.evmerio.ISdkPlugin;

import java.util.Map;

public class PluginBase implements ISdkPlugin
{
	/**
	 * Null until init runs, and every protected helper dereferences it, so the helpers must not be
	 * called from a constructor.
	 */
	public ISdkManager mManager;
	
	public PluginBase(){}
	
	public PluginBase(String className) throws ClassNotFoundException
	{
		try
		{
			// Only checks that the SDK class can be loaded; a missing class is logged and
			// rethrown, so the plugin cannot be built.
			Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			Log.e("PluginBase", "class:" + className + " not found!");
			throw e;
		}
	}
	
	@Override
	public void init(ISdkManager manager)
	{
		mManager = manager;
	}

	protected boolean isDebuggable()
	{
		return mManager.isDebuggable();
	}
	
	protected int getOrientation()
	{
		return mManager.getOrientation();
	}
	
	protected String getMetaValue(String key)
	{
		return mManager.getMetaValue(key);
	}
	
	protected int getMetaIntValue(String key)
	{
		return mManager.getMetaIntValue(key);
	}
	
	protected Context getContext()
	{
		return mManager.getContext();
	}

	@Override
	public void onCreate(){}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onStop()
	{
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onResume() {}

	@Override
	public void onActivityResume(Activity activity) {}
	
	@Override
	public void onActivityPause(Activity activity) {}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode,	Intent data)
	{
		// False tells SdkManager to keep asking later plugins; onShowAd and onLog work the same
		// way.
		return false;
	}

	@Override
	public boolean onShowAd(int type)
	{
		return false;
	}

	@Override
	public boolean onLog(String key)
	{
		return false;
	}

	@Override
	public void onPay(String amount, String account, String currency,
			String payName, String payType)
	{
	}

	@Override
	public void onAcknowledgePayOrder()
	{
	}
	
	@Override
	public void onPay(String amount,String currency, Double payName, String payType,String payMethod,Double amountUsd,String account,String desc)
	{
	}
	
	@Override
	public void onEvent(String key,Map<String, Object> map)
	{
	}

	@Override
	public ISdkAccount initUserAccount(String appId) {
		// Null means SdkManager.initAccount adds no account for this plugin.
		return null;
	}
}
