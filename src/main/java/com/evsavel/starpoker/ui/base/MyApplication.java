/*
 * Application entry point. In every process it installs ServerConfig, the crash handler, the
 * network receiver and the area database. Only in the main process does it also set API and image
 * URLs, the device id, queued startup tasks, the WXAPI instance, the image loaders, the default
 * EventBus and IM statistics. It also owns exit state: ExitActivity sets exitOnIdle, and the
 * ActivityCounter callback ends the process once the live-activity count then drops to zero.
 * getInstance returns the instance stored in onCreate and is null before then.
 */
package com.evsavel.starpoker.ui.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.baidu.crabsdk.CrabSDK;
import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.melsaro.net.NetworkChangeReceiver;
import com.squareup.picasso.Picasso;
import com.evsavel.starpoker.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import api.ApiConfig;
import app.club.AreaDatabase;
import app.http2.HttpTaskManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import logbridge.LogController;
import app.network.ApiUrls;
import app.store.MainTaskInitializer;
import app.util2.AppPrefs;
import app.util2.CrashHandler;
import app.util2.DefaultMessageHandler;
import app.util2.DeviceInfo;
import app.util2.ServerConfig;
import app.util2.ThreadUtil;

import java.util.Iterator;

public class MyApplication extends MultiDexApplication {

    private static final String TAG = "Application";

	private static MyApplication instance;

    private CrashHandler appManager;

    private boolean exiting;

    private boolean exitOnIdle;

	private String userId;

    private static final String CRAB_APP_ID = "YOUR_CRAB_APP_KEY";

    public static IWXAPI wxApi;

    public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// ServerConfig is initialized first because the URL setup and build checks below read from
		// it.
		ServerConfig.init(this);
		instance = this;
        exiting = false;
        this.appManager = new CrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(appManager);
		// A null name, meaning this pid was not found among running processes, is treated as the
		// main process.
		String processName = getCurrentProcessName(this);
		// Only the main process runs the full initialization
		if (processName == null || processName.equals(getPackageName())) {
			ApiConfig.baseUrl = ServerConfig.getApiBaseUrl() + "api";
			ApiUrls.IMAGE_BASE_URL = ServerConfig.getFileBaseUrl()
					+ "dzfile/img/";
			ApiUrls.UPLOAD_HEAD_URL = ServerConfig.getUploadHeadUrl();
			Log.d("IMChatInit", "api:" + ApiConfig.baseUrl + " image:"
					+ ApiUrls.IMAGE_BASE_URL + " club image:"
					+ ApiUrls.UPLOAD_HEAD_URL);
			// Must run before initIm, which reads and may replace userId.
			initUserId();
			MainTaskInitializer initializer = MainTaskInitializer.getInstance();
			initializer.addTask(new MyApplicationInitRunnable(this));
			initializer.addTask(new CrabInitRunnable(this));
			initializer.addTask(new WalletInitRunnable(this));
			initializer.addTask(new BaseActivityInitRunnable(this));
			initializer.addTask(new StatsInitRunnable(this));
			initializer.start();

			// The static AppHelper flags and MainActivity.sCount are set back to their starting
			// values each time the main process creates the application.
			resetStaticState();

			registerActivityLifecycleCallbacks(new ActivityCounter());
            HttpTaskManager.getInstance().init(getApplicationContext());

            wxApi = WXAPIFactory.createWXAPI(this, AppHelper.WECHAT_APP_ID);
            wxApi.registerApp(AppHelper.WECHAT_APP_ID);

			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
					.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
					.taskExecutor(ThreadUtil.getCachedPool())
					.taskExecutorForCachedImages(ThreadUtil.getQueuedPool())
					.build()
			);
			if (ServerConfig.isGlobalBuild()) {
				Picasso.setSingletonInstance(new Picasso.Builder(this).executor(ThreadUtil.getCachedPool()).build());
			}
			// installDefaultEventBus must come before any EventBus.getDefault call, or the install
			// throws. Subscriber exceptions are rethrown, and asynchronous delivery uses the
			// cached pool.
			EventBus.builder()
					.throwSubscriberException(true)
					.executorService(ThreadUtil.getCachedPool())
					.installDefaultEventBus();
			EventBus.getDefault().register(new DefaultMessageHandler());
			initIm();
		}
		// These two run in every process, not only the main one.
		NetworkChangeReceiver.getOrCreate(this);
		AreaDatabase.getInstance().init(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

    public void setExiting(boolean value) {
        this.exiting = value;
    }

    public boolean isExiting() {
        return this.exiting;
    }

    public void setExitOnIdle(boolean value) {
        this.exitOnIdle = value;
    }

	public void scheduleTask() {
		int userId = AppPrefs.getUserId(this);
		if (userId != 0) {
			// Log upload starts only for a stored non-zero user id. The timing arguments are
			// 5*1000 = 5000 ms and 60*60*1000 = 3600000 ms.
			LogController.startLogUpload(this,
					ServerConfig.getLogProductId(),
					String.valueOf(userId), 5 * 1000,
					60 * 60 * 1000);
		}
	}

    private void resetStaticState() {
        AppHelper.launchFlag = false;
        AppHelper.pendingFlag = false;
        AppHelper.readyFlag = false;
        AppHelper.activeFlag = false;
        AppHelper.launchCounter = 5;
        MainActivity.sCount = 0;
    }

	// Counts live activities; exits the process once the last one is destroyed after an exit request
	private class ActivityCounter implements
			Application.ActivityLifecycleCallbacks {
		private int activeCount = 0;

		@Override
		public void onActivityCreated(Activity activity,
				Bundle savedInstanceState) {
			++activeCount;
		}

		@Override
		public void onActivityStarted(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {

		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
				Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			--activeCount;
			// Exits only when both conditions hold. For example, ExitActivity sets the flag, and
			// when its own destruction takes the count from 1 to 0 the process exits. If other
			// activities remain, it waits for the last one.
			if (!(activeCount == 0 && exitOnIdle)) {
				return;
			}

			android.util.Log.i(TAG, "No active activity now, exit...");
			System.exit(0);
		}
	}

	private void initUserId() {
		// With WRITE_SETTINGS granted the device id is built, otherwise a stored one is fetched or
		// created. Either way the result is also published to AppHelper.deviceId.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
			userId = DeviceInfo.buildDeviceId(getApplicationContext());
		} else {
			userId = DeviceInfo.getOrCreateDeviceId(getApplicationContext());
		}
		AppHelper.deviceId = userId;
	}

	final void initCrab() {
		CrabSDK.init(this, CRAB_APP_ID);
		if (!userId.isEmpty())
			CrabSDK.setUid(userId);
	}

	private void initIm() {
		// An empty id is replaced by "00000", and the replacement stays in the userId field.
		if (userId.isEmpty()) {
			userId = "00000";
		}
		IMBaseActivity.initStatistics(getApplicationContext(),
				BaseActivity.readMetaData(getApplicationContext(),
						"sdkmng_prod_channel"), userId,
				ServerConfig.getVersionName(),
				getApplicationContext().getString(R.string.app_name));
		Log.d(TAG, ServerConfig.getVersionName());
	}

	/**
	 * Scans the running app processes for the one whose pid matches this process, and returns null
	 * if none match.
	 */
	private String getCurrentProcessName(Context context) {
		int myPid = Process.myPid();
		Iterator iterator = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningAppProcesses().iterator();
		while (true) {
			if (!iterator.hasNext())
				return null;
			ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator
					.next();
			if (processInfo.pid == myPid)
				return processInfo.processName;
		}
	}
}
