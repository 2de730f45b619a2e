package services;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evmerio.ISdkManager;
import com.evmerio.ISdkObserver;
import com.evmerio.SdkFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkManagerTest {

    private final List<Integer> adStates = new ArrayList<>();
    private final List<String> earned = new ArrayList<>();
    private ISdkManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("api_key_loopme", "loopme-key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        manager = SdkFactory.newSdkManager(app);
        manager.registerObserver(new ISdkObserver() {
            @Override
            public void onEarned(PurchaseInfo entitlement) {
                earned.add("info:" + entitlement.productId);
            }

            @Override
            public void onEarned(String skuId, boolean success) {
                earned.add(skuId + ":" + success);
            }

            @Override
            public void onAdShowed(int state) {
                adStates.add(state);
            }
        });
        manager.onCreate();
        shadowOf(getMainLooper()).idle();
    }

    /** The plugins load by name; the LoopMe ad plays through and its end and hide reach the observers. */
    @Test
    public void showAdReportsThroughObservers() {
        manager.showAd(ISdkManager.AD_TYPE_LOOPME);
        assertEquals(List.of(ISdkObserver.AD_SHOWED_END, ISdkObserver.AD_SHOWED_HIDE), adStates);
    }

    /** A purchase through the 8-argument pay reaches the Google Play plugin, whose billing answers unpaid. */
    @Test
    public void payAnswersUnpaid() {
        manager.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        manager.pay("order-1", "jewel_60", 0.99, "USD", "Jewels", 0.99, "GP", null);
        assertEquals(List.of(":false"), earned);
    }
}
