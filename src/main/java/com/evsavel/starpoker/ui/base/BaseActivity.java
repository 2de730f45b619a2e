/*
 * Shared base for the app's activities. It records each activity in ActivityStack, pins resources
 * to the default font scale, forwards lifecycle and activity results to CrabSDK and the SDK
 * manager, and offers static helpers for purchases, manifest metadata and event recording. One
 * static SDK manager is created by the first initSdkManager call and reused by every activity, and
 * onResume points it at the activity in front. A purchase runs purchaseProduct, which records
 * pendingProductId and calls pay. The result returns through PayObserver into onGooglePayResult,
 * which posts to RechargeClient's handler before the pending id is cleared.
 */
package com.evsavel.starpoker.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.baidu.crabsdk.CrabSDK;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.evmerio.ISdkManager;
import com.evmerio.SdkFactory;

import org.greenrobot.eventbus.EventBus;

import app.util2.ActivityStack;
import app.util2.ServerConfig;

import java.util.HashMap;
import java.util.UUID;

public class BaseActivity extends Activity  {

	private static final String googlePayKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

	/**
	 * Static so every activity shares one manager. It stays null until initSdkManager runs.
	 */
	private static ISdkManager sdkManager;

    /**
     * A subclass calls setInitOnCreate(false) before super.onCreate to skip initSdk there.
     */
    private boolean initOnCreate = true;

    private static final String TAG = "BaseActivity";

    /**
     * Becomes true only when initGooglePay returns without throwing, which happens only in global
     * builds. purchaseProduct refuses to run while it is false.
     */
    private static boolean sdkInitialized = false;

    /**
     * Index in products of the purchase in flight, or -1 when none is pending. It is
     * package-visible so PayObserver can reset it.
     */
    static int pendingProductId = -1;

    private static class ProductInfo {
        String productId;
        String title;
        double price;
        String currency;
        double amount;

        public ProductInfo() {
            this("", "", 0, "USD", 0);
        }

        public ProductInfo(String pid, String title, double price, String currency, double amount) {
            this.productId = pid;
            this.title = title;
            this.price = price;
            this.currency = currency;
            this.amount = amount;
        }
    }

    /**
     * Maps the index callers pass to purchaseProduct onto the product details sent to the SDK. The
     * filled indices are 0 through 6.
     */
    private static HashMap<Integer, ProductInfo> products = new HashMap<Integer, ProductInfo>();

    static {
        products.put(0, new ProductInfo("3000000001", "60 jewels", .99, "USD", 60.));
        products.put(1, new ProductInfo("3000000002", "300 jewels", 4.99, "USD", 300.));
        products.put(2, new ProductInfo("3000000003", "1280 jewels", 19.99, "USD", 1280.));
        products.put(3, new ProductInfo("3000000004", "3280 jewels", 49.99, "USD", 3280.));
        products.put(4, new ProductInfo("3000000005", "6180 jewels", 94.99, "USD", 6180.));
        products.put(5, new ProductInfo("3000000006", "11980 jewels", 179.99, "USD", 11980.));
        products.put(6, new ProductInfo("3000000007", "19980 jewels", 299.99, "USD", 19980.));
    }

    protected void setInitOnCreate(boolean value) {
        this.initOnCreate = value;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.pushActivity(this);

        if (initOnCreate) {
            initSdk();
        }
	}
	@Override
	protected void onResume() {
		super.onResume();
        if (sdkManager != null) {
            // Rebinds the shared manager to whichever activity is now in front.
            sdkManager.setActivity(this);
        }
        CrabSDK.onResume(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
        CrabSDK.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEventBus();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sdkManager != null) {
            sdkManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
	public void finish() {
		super.finish();
		// Removes this activity from ActivityStack as soon as it finishes, without waiting for
		// onDestroy.
		ActivityStack.finishActivity(this);
		unregisterEventBus();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Calling getResources first resets a non-default font scale before the superclass handles
		// the new configuration.
		if(newConfig.fontScale != 1)
		getResources();
		super.onConfigurationChanged(newConfig);
	}
	// Keeps the UI at the default font scale regardless of the system setting
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// This runs on every resource lookup but rewrites the configuration only while the font
		// scale differs from 1.
		if(res.getConfiguration().fontScale!=1){
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();
			res.updateConfiguration(newConfig, res.getDisplayMetrics() );
		}
		return res;
	}

    public void initSdk() {
        initSdkManager(this);
    }

	public static void initSdkManager(Context context) {
        // The early return means the manager and its observer are created at most once per
        // process.
        if (sdkManager != null) {
            return;
        }

        Log.i(TAG, String.format("start Init sdkmanager!"));

        sdkManager = SdkFactory.newSdkManager(context);
        // Only global builds register the pay observer and set up payment. Other builds just
        // create the manager and call onCreate.
        if (ServerConfig.isGlobalBuild()) {
            sdkManager.registerObserver(new PayObserver());

            try {
                sdkManager.initGooglePay(googlePayKey);
                sdkInitialized = true;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        sdkManager.onCreate();
	}

    /**
     * Returns false without paying when payment setup failed, the index is not in products, or
     * there is no manager. Once pay is attempted it returns true, even if pay throws.
     */
    public static boolean purchaseProduct(int productIndex) {
        if (!sdkInitialized) {
            Log.e(TAG, String.format("Error GP init fail:%s", productIndex));
            return false;
        }

        ProductInfo productInfo = products.get(productIndex);
        if (productInfo == null) {
            Log.e(TAG, String.format("Error productID:%s", productIndex));
            return false;
        }

        if(sdkManager == null) {
            Log.e(TAG, String.format("Error sdkManager:%s", productIndex));
            return false;
        }

        pendingProductId = productIndex;
        // Each attempt gets a fresh random UUID as the order id passed to pay.
        String orderId = UUID.randomUUID().toString();

        Log.i(TAG, String.format("start pay"));

        try {
            sdkManager.pay(orderId,
                    productInfo.productId,
                    productInfo.price,
                    productInfo.currency,
                    productInfo.title,
                    productInfo.amount, "GP", null);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public String getMetaData(String param) {
        return readMetaData(this, param);
    }

    public static String readMetaData(Context context, String param) {
        String data = null;
        if ( null != param ) {
            Bundle metaData = null;
            try {
                // Reads the manifest metadata of the app's own package. The result is null when
                // param is null, the package is not found, there is no metadata, or the key is
                // absent.
                ApplicationInfo applicationInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), 128);
                if( null != applicationInfo ) {
                    metaData = applicationInfo.metaData;
                }

                if( null != metaData ) {
                    data = metaData.getString(param);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    protected static void onGooglePayResult(String orderId, boolean succeed) {
        // Results that arrive while no purchase is pending are ignored.
        if (pendingProductId == -1) {
            return;
        }
        Log.i(TAG, "GP pay success!");
        if (com.melsaro.net.RechargeClient.handler != null) {
            if (succeed) {
                // Success and failure use the same message code, with arg1 set to 0 for success
                // and 1 for failure.
                com.melsaro.net.RechargeClient.handler.obtainMessage(216, 0, 0).sendToTarget();
            } else {
                com.melsaro.net.RechargeClient.handler.obtainMessage(216, 1, 0).sendToTarget();
            }
        }
    }

    protected void registerEventBus() {
        // The guard prevents a second register call, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public static void imConnect(String posId) {
        // The three im helpers only forward the position id, and any count or user id, to
        // IMBaseActivity's recording methods.
        IMBaseActivity.recordEvent(posId);
    }

    public static void imUpdateCount(String posId, int count) {
        IMBaseActivity.recordEventValue(posId, count);
    }

    public static void imUpdateInfo(String posId, String userId) {
        IMBaseActivity.recordEventText(posId, userId);
    }
}
