package com.evsavel.starpoker.ui.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.login.AccountLoginActivity;
import com.evsavel.starpoker.ui.login.SplashActivity;
import com.melsaro.net.SocketRegistration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.loginnet.LoginManager;
import app.util2.AppPrefs;
import app.util2.ServerConfig;
import standin.StandInServer;
import standin.StandInState;
import standin.VersionCheck;

/**
 * The update from the launcher: the stand-in offers version 2.0, the quick login's version check
 * (login status 4, cmd 3) brings the offer, and the main screen (opened by the splash's fallback)
 * shows it; the main screen logs in again unless the update is forced; a sign-in from the login screen that meets
 * the offer goes on to the main screen as well; Download fetches the
 * package from the stand-in and the downloaded dialog hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        server = startLocalServer();
        ServerConfig.switchEnv(RuntimeEnvironment.getApplication(), ServerConfig.ENV_LOCAL, true);
        File file = folder.newFile("starpoker-2.0.apk");
        apk = "the package of version 2.0".getBytes("UTF-8");
        Files.write(file.toPath(), apk);
        System.setProperty(VersionCheck.PROP_VERSION, "2.0");
        System.setProperty(VersionCheck.PROP_APK, file.getPath());
        AppHelper.setListener(null);
        AppHelper.setLastStatus(0);
    }

    @After
    public void tearDown() throws Exception {
        LoginManager.getInstance().stopLogin();
        SocketRegistration.closeAll();
        stopLocalServer(server);
        System.clearProperty(VersionCheck.PROP_VERSION);
        System.clearProperty(VersionCheck.PROP_APK);
        System.clearProperty(VersionCheck.PROP_FORCED);
        AppHelper.setListener(null);
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void forcedUpdateShowsDialogWithExit() {
        System.setProperty(VersionCheck.PROP_FORCED, "true");

        MainActivity main = startWithOffer();

        assertTrue(main.updateDialog.isShowing());
        assertEquals("Version 2.0 is out", text(main.updateDialog.findViewById(R.id.title)));
        assertEquals(main.getString(R.string.update_exit), text(main.updateDialog.findViewById(R.id.cancel)));
    }

    @Test
    public void mainScreenLogsInAfterOptionalUpdateCheck() {
        MainActivity main = startWithOffer();

        // StartLoginRunnable: the stand-in lets this device in now that it was told of the update.
        waitUntil(() -> AppHelper.getLastStatus() != 0);
        assertEquals(server.state.userForToken(AppPrefs.getQuickLoginToken(main)).userId, AppHelper.getLastStatus());
        assertEquals(main.getString(R.string.update_later), text(main.updateDialog.findViewById(R.id.cancel)));
    }

    @Test
    public void loginScreenGoesOnToMainScreenWithTheOffer() {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.findViewById(R.id.facebook).performClick();

        // The sign-in met the optional offer, then went through once told of it.
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(AppHelper.getLastStatus() != 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        assertTrue(main.updateDialog.isShowing());
        assertEquals(main.getString(R.string.update_later), text(main.updateDialog.findViewById(R.id.cancel)));
    }

    @Test
    public void downloadThenInstall() throws Exception {
        MainActivity main = startWithOffer();

        // Without storage permission Download asks for it (code 111); granted, the download goes on.
        main.updateDialog.findViewById(R.id.confirm).performClick();
        assertEquals(111, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(main.downloadedDialog);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(111, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> main.downloadedDialog != null && main.downloadedDialog.isShowing());
        main.downloadedDialog.findViewById(R.id.confirm).performClick();

        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File downloaded = new File(main.getExternalFilesDir("Download"), "starpoker-2.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    /** The launcher with a saved token; the version check's offer arrives, the splash moves on after 2 s. */
    private MainActivity startWithOffer() {
        Application app = RuntimeEnvironment.getApplication();
        StandInState.User user = server.state.createUser("updating");
        AppPrefs.setQuickLoginToken(app, server.state.issueToken(user.userId));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> AppHelper.getListener() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
