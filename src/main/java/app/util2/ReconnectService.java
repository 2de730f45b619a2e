/*
 * Keeps the socket connection alive through two triggers. A network listener checks the socket
 * when connectivity returns, and a ReconnectTask checks it every ten seconds on a WeakHandler.
 * Both end in reconnect, which drops the cached socket registration and asks ReconnectHelper to
 * reconnect, but no more than once per interval. start registers both triggers and stop removes
 * them.
 */
package app.util2;

import android.content.Context;
import android.util.Log;

import com.melsaro.net.NetworkChangeReceiver;
import com.melsaro.net.ReconnectHelper;
import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.base.WeakHandler;

/**
 * 资源(Socket)恢复服务.<br/>
 * 定时器连接为周期检测； 网络变更为无网切换有网检测
 */
public class ReconnectService {
	private static final String TAG = "AReconnectResSvr";

	private static final int RECONNECT_INTERVAL = 10 * 1000;

	private NetworkChangeReceiver.ConnectivityListener networkListener;
	private ReconnectHelper connectionManager;
	private long lastReconnectTime = 0;
	
	public ReconnectService(Context context) {
		this.connectionManager = new ReconnectHelper(context);
		this.networkListener = new ReconnectListener(this);
	}

	/**
	 * Package-visible because ReconnectTask reposts itself through this handler.
	 */
	WeakHandler delayHandler;
	Runnable reconnectTask = new ReconnectTask(this);
	
	/**
	 * 启动网络连接自动跟踪
	 */
	public void start() {
		Log.i(TAG, "auto reconnect srv start");

		NetworkChangeReceiver.getInstance().addListener(
				networkListener); // 添加网络变更

		if(delayHandler == null) delayHandler = new WeakHandler(WeakHandler.NO_OP_CALLBACK);
		delayHandler.postDelayed(reconnectTask, RECONNECT_INTERVAL); //添加延时跟踪
	}

	/**
	 * 停止自动跟踪
	 */
	public void stop() {
		Log.i(TAG, "auto reconnect srv start");

		NetworkChangeReceiver.getInstance().removeListener(networkListener);

		if (delayHandler != null) {
			delayHandler.removeCallbacks(reconnectTask);
		}
	}

	/**
	 * Socket未打开时重连
	 */
	final synchronized void checkConnection() {
		SocketRegistration socketResource = SocketRegistration.getRegistration(AppHelper.getCacheObjects());
		if(socketResource == null || !socketResource.isSocketOpen()) {
			reconnect();
		}
	}

	/**
	 * 重连，两次重连至少间隔RECONNECT_INTERVAL
	 */
	final synchronized void reconnect() {
		// Synchronized together with checkConnection, so the listener and the timer cannot both
		// pass the time check at once.
		Log.i(TAG, "Auto reconnect resource");
		// If the last attempt was at 0 ms, a call at 9,000 ms is skipped and one at 10,000 ms goes
		// ahead. The initial zero lets the first call through.
		if ((System.currentTimeMillis() - lastReconnectTime) >= RECONNECT_INTERVAL) {
			// The old registration is removed first so that a stale entry does not stand in for
			// the new connection.
			SocketRegistration.remove(AppHelper.getCacheObjects());
			connectionManager.reconnect();
			lastReconnectTime = System.currentTimeMillis();
		}
	}
	
}
