/*
 * Robolectric test that feeds JSON push payloads to PushHandlerService and follows the
 * notification each one posts. The helper tap starts the service with the payload as
 * EXTRA_ORIGIN_MESSAGE, waits until a new notification appears, and checks its title. It then
 * sends the notification's content intent and returns the activity intent Robolectric recorded.
 * The test then checks which screen each msgType opens and, for the web page, which extras it
 * gets.
 */
package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zennebex.push.PushHandlerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushOpensScreenTest {

    /** Each msgType posts its notification; tapping it opens the store (1, and plain text 3) or the web page (2). */
    @Test
    public void pushOfEachTypeOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A msgType 1 payload is expected to open the store screen.
        Intent store = tap(app, "{\"msgType\":1,\"msgId\":7,\"msgContent\":{\"title\":\"Sale\",\"content\":\"Jewels -50%\"}}", "Sale");
        assertEquals("com.evsavel.starpoker.ui.person.StoreActivity", store.getComponent().getClassName());

        // The asserts below expect the page's "title" extra to be the notification title, not
        // web_title.
        Intent web = tap(app, "{\"msgType\":2,\"msgContent\":{\"title\":\"News\",\"content\":\"Read\","
                + "\"web_url\":\"http://127.0.0.1/news\",\"web_title\":\"N\"}}", "News");
        assertEquals("com.evsavel.starpoker.commonview.WebViewActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news", web.getStringExtra("url"));
        assertEquals("News", web.getStringExtra("title"));

        // msgType 3 carries no URL, and it is expected to open the same store screen as type 1.
        Intent plain = tap(app, "{\"msgType\":3,\"msgContent\":{\"title\":\"Hello\",\"content\":\"Text only\"}}", "Hello");
        assertEquals("com.evsavel.starpoker.ui.person.StoreActivity", plain.getComponent().getClassName());
    }

    /** Delivers one push as the push channel does, then taps the notification it posted; returns the opened screen's intent. */
    private static Intent tap(Application app, String payload, String title) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications from earlier taps in the same test stay posted, so the count is taken
        // first and the wait is for it to grow.
        int before = shadowOf(nm).getAllNotifications().size();
        Intent push = new Intent(app, PushHandlerService.class).putExtra(PushHandlerService.EXTRA_ORIGIN_MESSAGE, payload);
        Robolectric.buildService(PushHandlerService.class, push).create().startCommand(0, 1);
        waitUntil(() -> shadowOf(nm).getAllNotifications().size() > before);

        List<Notification> all = shadowOf(nm).getAllNotifications();
        // The test takes the last notification in the list as the one just posted.
        Notification n = all.get(all.size() - 1);
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Robolectric records the activity start instead of launching it; getNextStartedActivity
        // returns that intent, or null when nothing was started.
        n.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        return opened;
    }
}
