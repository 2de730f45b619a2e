/*
 * Checks the debug screen's environment switch. ServerConfig is initialised on a plain
 * Application, and the screen's button shows the current environment. Picking an entry in the list
 * dialog then changes both ServerConfig and the button text. backToLocal restores the default
 * environment afterwards so later tests start from it.
 */
package services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.Button;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.debug.DebugActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.util2.ServerConfig;

/**
 * A plain Application keeps the app's own start-up from running in this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugActivityTest {

    @After
    public void backToLocal() {
        ServerConfig.switchEnv(RuntimeEnvironment.getApplication(), ServerConfig.DEFAULT_ENV, true);
    }

    /** The debug screen shows the environment; choosing another in its list switches ServerConfig and the button. */
    @Test
    public void listSwitchesTheEnvironment() {
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.init(app);
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        Button env = activity.findViewById(R.id.btn_env);
        assertEquals(ServerConfig.DEFAULT_ENV, env.getText().toString());

        env.performClick();
        // Lets the click show the dialog before it is fetched.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> names = new ArrayList<>(ServerConfig.getEnvNames());
        // The item is picked by its index in getEnvNames, so this relies on the dialog listing
        // names in that order.
        int test = names.indexOf("test");
        shadowOf(dialog).clickOnItem(test);

        assertEquals("test", ServerConfig.getCurrentEnv());
        assertEquals("test", env.getText().toString());
    }
}
