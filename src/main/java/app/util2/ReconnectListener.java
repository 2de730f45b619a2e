/*
 * Forwards network-available events to ReconnectService.checkConnection and ignores network loss,
 * so reconnection waits until connectivity returns.
 */
package app.util2;

import com.melsaro.net.NetworkChangeReceiver;

/**
 * @see ReconnectService
 */
class ReconnectListener implements NetworkChangeReceiver.ConnectivityListener {
	
	final ReconnectService service;
	
	ReconnectListener(ReconnectService service) {
		this.service = service;
	}
	
	/**
	 * 网络重连-外层检测，内层同步
	 */
	@Override
	public void onNetworkAvailable() {
		service.checkConnection();
	}

	@Override
	public void onNetworkUnavailable() {
		
	}
}
