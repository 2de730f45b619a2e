package services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.person.StoreRechargeActivity;
import com.melsaro.net.RechargeClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import app.store.MainTaskInitializer;
import app.util2.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    /** Set before the Application starts: its start-up tasks set the SDK up. */
    @BeforeClass
    public static void globalBuild() {
        System.setProperty(ServerConfig.PROP_GLOBAL_BUILD, "true");
    }

    @AfterClass
    public static void clearGlobalBuild() {
        System.clearProperty(ServerConfig.PROP_GLOBAL_BUILD);
    }

    /**
     * In the global build the Application's start-up tasks set the SDK up (SdkFactory loads the plugins by name,
     * the app's pay observer registers): a Google Play order goes to the billing plugin, its unpaid answer comes
     * back through the observer, and the recharge screen says the purchase failed (without the SDK it would say
     * it could not start).
     */
    @Test
    public void aGooglePlayOrderGoesThroughTheSdkAndComesBackUnpaid() throws InterruptedException {
        MainTaskInitializer.getInstance().await();
        StoreRechargeActivity store = Robolectric.buildActivity(StoreRechargeActivity.class).setup().get();
        RechargeClient recharge = new RechargeClient(store, 2, "xxxxx_0", 60, "");
        HashMap<String, Object> order = new HashMap<>();
        order.put("order_id", "order-1");
        order.put("source", "gp");
        recharge.handlePayOrder(order);
        shadowOf(getMainLooper()).idle();

        TextView alert = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals(store.getString(R.string.buyipeafailed), alert.getText().toString());
    }
}
