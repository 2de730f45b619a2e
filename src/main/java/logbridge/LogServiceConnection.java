/*
 * Gives LogWrapper the bound log service as a LogServiceSdk when the bind completes, which also
 * flushes cached entries, and clears it on disconnect so that later entries are cached again.
 */
package logbridge;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import logservice.LogServiceSdk;

final class LogServiceConnection implements ServiceConnection {
    LogServiceConnection() {
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        LogWrapper.setService(LogServiceSdk.LogServiceSdkStub.asInterface(service));
    }

    public void onServiceDisconnected(ComponentName name) {
        LogWrapper.setService(null);
    }
}
