/*
 * On onCreate, installs a process-wide handler for uncaught exceptions. The handler logs a crash
 * key through the manager and then, if another handler was installed before, passes the exception
 * on to it.
 */
package com.evmerio.framework;

public class PluginCrash extends PluginBase
{
	Thread.UncaughtExceptionHandler mDefaultCrashHandler;
	@Override
	public void onCreate() 
	{
		mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
		
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() 
		{			
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				mManager.log("crash");
				onStop();
				if(mDefaultCrashHandler != null) mDefaultCrashHandler.uncaughtException(thread, ex);
			}
		});
	}

}
