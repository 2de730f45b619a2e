/*
 * Logs an uncaught exception's stack trace, then passes the exception to the handler given at
 * construction, so the usual crash handling still runs. With a null handler, the exception is only
 * logged.
 */
package com.evsavel.logdumper;

import logbridge.LogWrapper;

/**
 * 记录未被捕获的异常，再交给原有的处理器
 */
public class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public UncaughtExceptionReporter(Thread.UncaughtExceptionHandler handler) {
        defaultHandler = handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //记录异常堆栈
        LogWrapper.error("UnhandledException", LogWrapper.getStackTrace(ex));

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
