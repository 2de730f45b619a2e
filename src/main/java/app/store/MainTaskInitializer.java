/*
 * Start-up Runnables are gathered with addTask. start hands each one to the cached pool and ties
 * the whole batch to one latch, and await blocks until that batch has finished.
 */
package app.store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.util2.ThreadUtil;

/**
 * Collects the application's start-up tasks, runs them together on the cached pool and lets a
 * caller wait until every one of them has finished.
 */
public class MainTaskInitializer {

    private static final MainTaskInitializer INSTANCE = new MainTaskInitializer();

    private final List<Runnable> tasks = new ArrayList<Runnable>();

    /**
     * The latch starts at zero, so await called before any start returns at once.
     */
    private CountDownLatch latch = new CountDownLatch(0);

    public static MainTaskInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(Runnable task) {
        tasks.add(task);
    }

    public synchronized void start() {
        // Each start makes a fresh latch sized to its batch; with no tasks the latch is zero.
        final CountDownLatch done = new CountDownLatch(tasks.size());
        latch = done;
        for (final Runnable task : tasks) {
            ThreadUtil.executeCached(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        // The count drops in finally, so a task that throws still releases await.
                        done.countDown();
                    }
                }
            });
        }
        // Clearing the list means a later start runs only tasks added since this one.
        tasks.clear();
    }

    public void await() throws InterruptedException {
        CountDownLatch current;
        synchronized (this) {
            current = latch;
        }
        // The latch is read under the lock but waited on outside it, so start and addTask are not
        // blocked while a caller waits.
        current.await();
    }
}
