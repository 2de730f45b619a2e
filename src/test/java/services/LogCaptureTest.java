/*
 * Runs the log path inside one process. The LogService is created by Robolectric and its binder
 * registered, so LogController's bind reaches that instance. A line logged through LogWrapper must
 * then appear in the day's gzip file under dumper_logs.
 */
package services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.evsavel.logdumper.LogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import logbridge.LogController;
import logbridge.LogWrapper;

/**
 * A plain Application keeps the app's own start-up out of this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogCaptureTest {

    /** LogController binds the log service; a line logged through LogWrapper lands gzipped in the day's log file. */
    @Test
    public void loggedLineIsWrittenToTheDaysGzipFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowProcess.setPid(4242); // the service needs a non-zero pid
        // Carries the same keep-days, size limit and logcat flag that the startLogService call
        // below is given.
        Intent bound = new Intent(app, LogService.class).putExtra("pid", android.os.Process.myPid())
                .putExtra("logKeepDays", 30).putExtra("logSizeLimit", 103116800L).putExtra("useLogCat", false);
        ServiceController<LogService> service = Robolectric.buildService(LogService.class, bound).create();
        IBinder binder = service.get().onBind(bound);
        // Makes a bindService for LogService return this service's binder instead of starting
        // another.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogService.class), binder);
        LogController.startLogService(app, 30, 103116800L, false);
        // Delivers the bind connection on the main looper before anything is logged.
        shadowOf(getMainLooper()).idle();

        LogWrapper.println(LogWrapper.LEVEL_INFO, "Table", "hand 42 dealt");
        service.get().onUnbind(bound);

        // Days since the epoch in UTC: at 1,700,000,000,000 ms the name is 19675.log.
        File day = new File(new File(app.getFilesDir(), "dumper_logs"), (System.currentTimeMillis() / 86400000L) + ".log");
        // On failure the message lists the files that were written.
        assertTrue(java.util.Arrays.toString(day.getParentFile().list()), day.exists());
        String text;
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(day))) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(text, text.contains("I Table: hand 42 dealt"));
        // Exactly one line in the file, as only this line was logged.
        assertEquals(1, text.split("\n").length);
    }
}
