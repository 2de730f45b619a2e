/*
 * Runs the periodic check: it reconnects when no socket registration exists or the socket is
 * closed. It then schedules itself again after ten seconds, repeating until ReconnectService.stop
 * removes it.
 */
package app.util2;

import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.ui.base.AppHelper;

/**
 * @see ReconnectService
 */
class ReconnectTask implements Runnable {
	
	final ReconnectService service;
	
	ReconnectTask(ReconnectService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		SocketRegistration socketResource = SocketRegistration.getRegistration(AppHelper.getCacheObjects());
		if(socketResource == null || !socketResource.isSocketOpen()) {
			service.reconnect();
		}
		// Reposted even after a reconnect attempt; the throttle inside reconnect limits how often
		// work actually happens.
		service.delayHandler.postDelayed(service.reconnectTask, 10000L);
	}
}
