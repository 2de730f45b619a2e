/*
 * Declares the fingerprint operations the program calls without implementing any of them:
 * capability and state queries, client registration, binder connection and release, session
 * creation, enrolment and an identify dialog. Its signatures are built on the imported fingerprint
 * manager, client and dialog types.
 */
package fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import com.samsung.android.fingerprint.FingerprintIdentifyDialog;
import com.samsung.android.fingerprint.FingerprintManager;
import com.samsung.android.fingerprint.IFingerprintClient;

public interface FingerprintApi {
    boolean isSupported();

    boolean isEnabled();

    boolean isBusy();

    boolean isBound(IBinder token);

    int getMode();

    int getVersion();

    int getStatus();

    /**
     * Status and error names are looked up from int codes, so a value from getStatus can be passed
     * straight to getStatusName.
     */
    String getStatusName(int status);

    String getErrorName(int errorCode);

    void notifyEvent(int eventId, Bundle bundle);

    int registerClient(Context context, IFingerprintClient iFingerprintClient, Bundle bundle);

    boolean hasEnrolled();

    boolean isReady();

    boolean startEnroll(Context context, FingerprintManager.EnrollFinishListener enrollFinishListener, String clientName);

    int connect(IBinder iBinder, String clientName);

    boolean releaseBinder(IBinder iBinder);

    IBinder createSession(IFingerprintClient iFingerprintClient, Bundle bundle);

    Dialog createIdentifyDialog(Context context, FingerprintIdentifyDialog.FingerprintListener fingerprintListener, String title, boolean cancelable);
}
