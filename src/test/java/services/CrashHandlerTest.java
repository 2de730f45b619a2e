package services;

import static org.junit.Assert.assertTrue;

import com.evsavel.starpoker.ui.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import app.store.MainTaskInitializer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /** The app installs CrashHandler (under the ad framework's crash plugin): an uncaught exception marks it exiting and ends the process. */
    @Test
    public void uncaughtExceptionEndsTheProcess() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        MainTaskInitializer.getInstance().await();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(app.isExiting());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
