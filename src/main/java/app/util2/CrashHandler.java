/*
 * Handles uncaught exceptions by flagging the application as exiting, logging the message and
 * every stack frame, and killing the process.
 */
package app.util2;

import android.util.Log;

import com.evsavel.starpoker.ui.base.MyApplication;

/**
 * 全局未捕获异常处理：记录异常信息后结束进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private final String tag = "Poker_error";
	private MyApplication app;
	
	public CrashHandler(MyApplication app){
		this.app = app;
	}
	
	public void uncaughtException(Thread thread, Throwable ex) {
		app.setExiting(true);

		// String.valueOf writes "null" when the exception has no message.
		Log.e(tag, String.valueOf(ex.getMessage()));
		StackTraceElement[] trace = ex.getStackTrace();
		for (StackTraceElement s : trace)
			Log.e(tag, s.toString());

		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
