/*
 * Robolectric tests of log upload and of which reschedule broadcasts the log center accepts.
 * Before each test a local HTTP server starts on free ports with LogUploadHandler on "/log/", and
 * ServerConfig is initialised against it. The first test writes gzipped log files with chosen
 * modification times and has the handler ask for a time range for user "42". It then starts the
 * upload through LogController, builds the started LogUploadService by hand, and waits for an
 * upload holding only the in-range text. The second test starts a LogCenter with SDK_INT lowered
 * to 32, then compares a reschedule broadcast sent from another package's context with the
 * center's own.
 */
package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;

import android.app.Application;
import android.content.Intent;

import com.baidu.hi.plugin.logcenter.LogCenter;
import com.baidu.hi.plugin.logcenter.LogCenterConfig;
import com.baidu.hi.plugin.logcenter.LogCenterSettings;
import com.baidu.hi.plugin.logcenter.LogLevel;
import com.baidu.hi.plugin.logcenter.LogPreference;
import com.evsavel.loguploader.LogUploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import logbridge.LogController;
import standin.LogUploadHandler;
import standin.StandInServer;

import app.log.AndroidLogger;
import app.log.LogSink;
import app.util2.ServerConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadTest {

    /**
     * The running server, stopped after each test so its ports are free for the next one.
     */
    private StandInServer server;
    /**
     * Records what the uploader sends; the range it answers with is set per test through
     * requestLogs.
     */
    private LogUploadHandler logs;

    /**
     * JUnit runs this before each test, so every test starts with a new handler that has no
     * uploads recorded.
     */
    @Before
    public void startStandIn() throws Exception {
        logs = new LogUploadHandler();
        // the app reaches the stand-in through ServerConfig's local environment
        server = startLocalServer(new StandInServer().freePorts().handle("/log/", logs));
        ServerConfig.init(RuntimeEnvironment.getApplication());
    }

    /**
     * JUnit runs this even when the test fails, so a failed test does not leave the server
     * running.
     */
    @After
    public void stopStandIn() {
        stopLocalServer(server);
    }

    /** The uploader asks the server, then sends, gzipped, the log files written within the asked range only. */
    @Test
    public void uploaderUploadsTheAskedRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The format has no time zone set, so the file times are parsed in the JVM's default zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The test relies on the uploader reading its log files from this folder under the app's
        // files directory.
        File dir = new File(app.getFilesDir(), "dumper_logs");
        // This file's time lies before the asked start, so its line must not be uploaded; the next
        // two files' times fall between the asked start and end.
        writeLog(new File(dir, "2026-01-01.log"), "old line\n", fmt.parse("2026-01-01 10:00:00").getTime());
        writeLog(new File(dir, "2026-01-10.log"), "asked line 1\n", fmt.parse("2026-01-10 10:00:00").getTime());
        writeLog(new File(dir, "2026-01-11.log"), "asked line 2\n", fmt.parse("2026-01-11 10:00:00").getTime());
        // The same user id is passed to startLogUpload below, and the upload is checked against
        // it.
        logs.requestLogs("42", "2026-01-05 00:00:00", "2026-01-12 00:00:00");

        LogController.startLogUpload(app, ServerConfig.getLogProductId(), "42", 0, 3600000);
        // Robolectric records a started service instead of running it, so the test takes the
        // recorded intent and builds the service itself.
        Intent started = shadowOf(app).getNextStartedService();
        // startCommand passes flags 0 and start id 1, as the system would for a first start.
        LogUploadService service = Robolectric.buildService(LogUploadService.class, started).create().startCommand(0, 1).get();

        // The upload arrives asynchronously, so the test waits until the handler has recorded one.
        waitUntil(() -> !logs.uploads().isEmpty());
        LogUploadHandler.Upload upload = logs.uploads().get(0);
        assertEquals("42", upload.userId);
        assertEquals("2026-01-05 00:00:00", upload.start);
        assertEquals("2026-01-12 00:00:00", upload.end);
        // The expected text is the two in-range files' contents, decompressed and joined in the
        // order of their times.
        assertEquals("asked line 1\nasked line 2\n", upload.text);
        assertFalse(upload.text.contains("old line"));
        // Ends the service the test built, since nothing else destroys it.
        service.onDestroy();
    }

    /** Below API 33 the log center takes a reschedule with a URL from the app itself, not from another installed app. */
    @Test
    public void logCenterTakesUploadUrlsFromTheAppOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int sdk = android.os.Build.VERSION.SDK_INT;
        // Only center.start runs at level 32, so whatever start sets up is chosen for the lower
        // level; the finally block restores the real value for the rest of the run.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 32);
        // The settings give empty log settings and an AndroidLogger sink, whatever directory,
        // hours and flush flag are asked for.
        LogCenter center = new LogCenter(new LogCenterConfig(), new LogCenterSettings() {
            public String getLogSettings() { return ""; }
            public LogSink createSink(String dir, int hours, boolean flush) { return new AndroidLogger(); }
        });
        try {
            center.start(app, LogUploadService.class);
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
        // Installing a second package lets createPackageContext return a context with another
        // package name to send from.
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "org.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(center.getActionConfiguration()
                .fileLogRescheduleAction).putExtra("fln", 4).putExtra("dn", 1).putExtra("un", "http://127.0.0.1:1/other"));
        // Idling the main looper delivers the pending broadcast; without it the assertion would
        // run before any receiver saw it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An empty stored URL shows the other package's URL was not taken.
        assertEquals("", center.getPreference().getString(LogPreference.PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_URL));

        // The same kind of reschedule, now sent through the center itself, must store its URL.
        center.broadcastFileLogReschedule(LogLevel.INFO, 1, "http://127.0.0.1:1/own");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:1/own", center.getPreference().getString(LogPreference.PreferenceKey.FILELOG_LEVEL_RESCHEDULE_ALARM_URL));
    }

    /**
     * Gzips the text into the file, creating missing parent folders, then sets the modification
     * time; the assert fails the test when the file system refuses that time.
     */
    private static void writeLog(File f, String text, long mtime) throws Exception {
        f.getParentFile().mkdirs();
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(f))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(f.setLastModified(mtime));
    }
}
