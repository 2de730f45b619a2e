/*
 * Pay SDK observer that passes purchase results to BaseActivity and then clears the pending
 * product, so later results are ignored.
 */
package com.evsavel.starpoker.ui.base;

import com.evmerio.ISdkObserver;

final class PayObserver implements ISdkObserver {

	@Override
	public void onAdShowed(int type) {
	}

	@Override
	public void onEarned(PurchaseInfo obj) {}

	@Override
	public void onEarned(String id, boolean succeed) {
		BaseActivity.onGooglePayResult(id, succeed);
		BaseActivity.pendingProductId = -1;
	}
}
