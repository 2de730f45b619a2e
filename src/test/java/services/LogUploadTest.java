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

import app.util2.ServerConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploadTest {

    private StandInServer server;
    private LogUploadHandler logs;

    @Before
    public void startStandIn() throws Exception {
        logs = new LogUploadHandler();
        // the app reaches the stand-in through ServerConfig's local environment
        server = startLocalServer(new StandInServer().freePorts().handle("/log/", logs));
        ServerConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStandIn() {
        stopLocalServer(server);
    }

    /** The uploader asks the server, then sends, gzipped, the log files written within the asked range only. */
    @Test
    public void uploaderUploadsTheAskedRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        File dir = new File(app.getFilesDir(), "dumper_logs");
        writeLog(new File(dir, "2026-01-01.log"), "old line\n", fmt.parse("2026-01-01 10:00:00").getTime());
        writeLog(new File(dir, "2026-01-10.log"), "asked line 1\n", fmt.parse("2026-01-10 10:00:00").getTime());
        writeLog(new File(dir, "2026-01-11.log"), "asked line 2\n", fmt.parse("2026-01-11 10:00:00").getTime());
        logs.requestLogs("42", "2026-01-05 00:00:00", "2026-01-12 00:00:00");

        LogController.startLogUpload(app, ServerConfig.getLogProductId(), "42", 0, 3600000);
        Intent started = shadowOf(app).getNextStartedService();
        LogUploadService service = Robolectric.buildService(LogUploadService.class, started).create().startCommand(0, 1).get();

        waitUntil(() -> !logs.uploads().isEmpty());
        LogUploadHandler.Upload upload = logs.uploads().get(0);
        assertEquals("42", upload.userId);
        assertEquals("2026-01-05 00:00:00", upload.start);
        assertEquals("2026-01-12 00:00:00", upload.end);
        assertEquals("asked line 1\nasked line 2\n", upload.text);
        assertFalse(upload.text.contains("old line"));
        service.onDestroy();
    }

    private static void writeLog(File f, String text, long mtime) throws Exception {
        f.getParentFile().mkdirs();
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(f))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(f.setLastModified(mtime));
    }
}
