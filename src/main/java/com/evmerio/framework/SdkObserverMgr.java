/*
 * Holds the registered observers and passes each earned or ad-shown report to all of them in
 * registration order. SdkManager exposes it as the single observer that plugins report to.
 */
package com.evmerio.framework;

import com.evmerio.ISdkObserver;

import java.util.ArrayList;
import java.util.List;

public class SdkObserverMgr implements ISdkObserver
{
	private List<ISdkObserver> mObservers = new ArrayList<ISdkObserver>();
	
	public void registerObserver(ISdkObserver o)
	{
		// Registering the same observer twice, as judged by equals, keeps only one entry.
		if (!mObservers.contains(o)) {
			mObservers.add(o);
		}
	}
	
	public void unregisterObserver(ISdkObserver o)
	{
		mObservers.remove(o);
	}

	@Override
	public void onEarned(String data, boolean substractPoint){
		for(ISdkObserver o : mObservers)
			o.onEarned(data,substractPoint);
	}
	
	public void onEarned(PurchaseInfo purchaseInfo){
		for(ISdkObserver o : mObservers)
			o.onEarned(purchaseInfo);
	}

	@Override
	public void onAdShowed(int type) {
		for(ISdkObserver o : mObservers)
			o.onAdShowed(type);
	}
}
