/*
 * Sends resource requests 231 and then 236 on a pool thread, started from DefaultMessageHandler
 * after message 1006. A false return from either is only logged, and the second request runs
 * whatever the first returns.
 */
package app.util2;

import android.util.Log;

import com.melsaro.net.PokerRequests;

class RecordRequestTask implements Runnable {
	final DefaultMessageHandler host;

	RecordRequestTask(DefaultMessageHandler host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (!PokerRequests.reqResourceAction231(0, 1))
			Log.e("DefaultMessageHandler",
					"getClientReqRecord failed : prepareResourceServer is null");
		if (!PokerRequests.reqResourceAction236(0, 1, false)) {
			Log.e("DefaultMessageHandler",
					"getMineReqRecord failed : prepareResourceServer is null");
		}
	}
}
