package services;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.evmerio.ISdkManager;
import com.evmerio.ISdkObserver;
import com.evmerio.SdkFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkManagerTest {

    private final List<Integer> adStates = new ArrayList<>();
    private final List<String> unregisteredCalls = new ArrayList<>();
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
            }

            @Override
            public void onEarned(String skuId, boolean success) {
            }

            @Override
            public void onAdShowed(int state) {
                adStates.add(state);
            }
        });
        ISdkObserver removed = new ISdkObserver() {
            @Override
            public void onEarned(PurchaseInfo entitlement) {
                unregisteredCalls.add("info");
            }

            @Override
            public void onEarned(String skuId, boolean success) {
                unregisteredCalls.add(skuId);
            }

            @Override
            public void onAdShowed(int state) {
                unregisteredCalls.add("ad");
            }
        };
        manager.registerObserver(removed);
        manager.unregisterObserver(removed);
        manager.onCreate();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * SdkFactory loads the LoopMe plugin by its name and hands it the manager: showAd reaches it, and
     * what it reports reaches the registered observer only.
     */
    @Test
    public void pluginsLoadByNameAndReportToRegisteredObserversOnly() {
        manager.showAd(ISdkManager.AD_TYPE_LOOPME);

        assertEquals(List.of(ISdkObserver.AD_SHOWED_END, ISdkObserver.AD_SHOWED_HIDE), adStates);
        assertEquals(List.of(), unregisteredCalls);
    }
}
