/*
 * Creates daemon threads, all given the same configured name, so they never keep the JVM from
 * exiting.
 */
package http.cache;

import java.util.concurrent.ThreadFactory;

final class DaemonThreadFactory implements ThreadFactory {
    final String threadName;

    DaemonThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread result = new Thread(r, threadName);
        result.setDaemon(true);
        return result;
    }
}
