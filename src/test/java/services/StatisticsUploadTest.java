/*
 * Robolectric tests of statistics reporting against a local server on free ports with
 * StatisticsHandler on "/stat". The handler's received(key) lists the JSON bodies it got under a
 * key such as "act" or "basicdata". The first test records one event twice and waits for the event
 * file. It then calls StatReceiver directly to trigger the event upload and checks the single
 * aggregated action. The second test fires alarms in order: the recycle alarm, then the
 * upload-check alarm that the recycle step schedules, and checks the alive report. The helpers
 * find and fire pick scheduled alarms by the action of their saved intent.
 */
package services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.taldatec.statistic.receive.StatReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import standin.StatisticsHandler;
import standin.StandInServer;

import app.util2.ServerConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsUploadTest {

    /**
     * The running server, stopped after each test.
     */
    private StandInServer server;
    /**
     * Collects the posted bodies; a new one is created for each test, so earlier tests' bodies are
     * not seen.
     */
    private StatisticsHandler stats;

    @Before
    public void startStandIn() throws Exception {
        stats = new StatisticsHandler();
        // the app reaches the stand-in through ServerConfig's local environment
        server = startLocalServer(new StandInServer().freePorts().handle("/stat", stats));
        ServerConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStandIn() {
        stopLocalServer(server);
    }

    /**
     * An event a screen reports is stored, then the event alarm posts it, AES-encrypted and gzipped, to the statistics
     * path, with the app's channel as the basic reports' "chn" carries it.
     */
    @Test
    public void reportedEventReachesStatisticsPath() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // MyApplication.initIm's call: channel, user id, statistics base URL, app name
        IMBaseActivity.initStatistics(ctx, "test_channel", "00000",
                ServerConfig.getVersionName(), "StarPoker");

        // what BaseActivity.imConnect does for a screen's event
        IMBaseActivity.recordEvent("mine_about_us_click");
        // Two identical events are expected to arrive as one action whose "v" is 2, as the asserts
        // below check.
        IMBaseActivity.recordEvent("mine_about_us_click");
        // Waiting for the event file before triggering the upload ensures there is stored data to
        // send.
        waitUntil(() -> ctx.getFileStreamPath(app.stats.StatManager.EVENT_FILE_NAME).exists());

        // The receiver is called directly with the upload-check action instead of waiting for its
        // alarm.
        new StatReceiver().onReceive(ctx, new Intent(StatReceiver.CHECK_EVENT_DATA_UPLOAD));
        waitUntil(() -> !stats.received("act").isEmpty());

        List<JsonElement> bodies = stats.received("act");
        JsonArray actions = bodies.get(0).getAsJsonObject().getAsJsonArray("action");
        // Exactly one action shows that both recordings of the event were merged, not sent
        // separately.
        assertEquals(1, actions.size());
        JsonObject event = actions.get(0).getAsJsonObject();
        assertEquals("mine_about_us_click", event.get("i").getAsString());
        assertEquals(2, event.get("v").getAsInt());
        assertEquals("00000", bodies.get(0).getAsJsonObject().get("uuid").getAsString());
        assertEquals("test_channel", bodies.get(0).getAsJsonObject().get("channel").getAsString());
        // sent: the local file is gone
        waitUntil(() -> !ctx.getFileStreamPath(app.stats.StatManager.BACKUP_FILE_NAME).exists());
    }

    /** The 6-hour recycle alarm records an alive report; the upload-check alarm it sets then posts it as basic data. */
    @Test
    public void aliveReportGoesOutOnItsAlarms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMBaseActivity.initStatistics(app, "test_channel", "00000",
                ServerConfig.getVersionName(), "StarPoker");
        // The shadow lists the alarms set on the app's AlarmManager, including those the
        // statistics code schedules.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        fire(alarms, StatReceiver.RECYCLE_REPORT_USER_DATA);
        // The upload-check alarm is set while the recycle alarm is handled, possibly off the test
        // thread, so the test waits for it to appear before firing it.
        waitUntil(() -> find(alarms, StatReceiver.CHECK_USER_DATA_UPLOAD) != null);
        fire(alarms, StatReceiver.CHECK_USER_DATA_UPLOAD);
        waitUntil(() -> !stats.received("basicdata").isEmpty());

        // The basicdata body is a JSON array of reports, and its first report is checked.
        JsonObject report = stats.received("basicdata").get(0).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("alive", report.get("type").getAsString());
        assertEquals("00000", report.get("uid").getAsString());
    }

    /**
     * Sends the alarm's PendingIntent and idles the main looper so the receiver runs; when no
     * alarm has that action, find gives null and this throws NullPointerException.
     */
    private static void fire(ShadowAlarmManager alarms, String action) throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = find(alarms, action);
        alarm.operation.send();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent's saved intent has the action, or
     * null; alarms without a PendingIntent are skipped, and the null result is what the wait in
     * the second test polls on.
     */
    private static ShadowAlarmManager.ScheduledAlarm find(ShadowAlarmManager alarms, String action) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.operation != null && action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }
}
