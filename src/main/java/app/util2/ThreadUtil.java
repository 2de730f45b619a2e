/*
 * Offers two lazily created executors and a main-thread Handler through static methods. Each is
 * built on first use with double-checked locking on the class, which is why the fields are
 * volatile. The cached pool adds threads as needed, while the queued pool runs at most poolSize
 * tasks at once and queues the rest. post and postDelayed place work on the main thread's message
 * queue.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程及线程池管理类
 */
public class ThreadUtil {
	static final String TAG = "ThreadUtil";

	// 线程池使用个数
	static final int poolSize = Runtime.getRuntime().availableProcessors() + 1;

	/**
	 * 缓存线程池,无界任务流
	 */
	static volatile ExecutorService cachedPool;
	static private void initCachedPool() {
		if (cachedPool == null) {
			synchronized (ThreadUtil.class) {
				if (cachedPool == null) {
					Log.d(TAG, "initCachePoll");
					
					
					// Threads from this pool are named "Cached-thread-1", "Cached-thread-2" and so
					// on.
					cachedPool = Executors
							.newCachedThreadPool(new NamedThreadFactory("Cached"));
				}
			}
		}
	}

	/**
	 * 固定大小的线程池
	 */
	static volatile ExecutorService queuedPool;
	static private void initQueuedPool() {
		if (queuedPool == null) {
			synchronized (ThreadUtil.class) {
				if (queuedPool == null) {
					Log.d(TAG, "initQueuedPoll max:" + poolSize);

					// Sized at the processor count plus one, so five tasks run together on a
					// four-core device.
					queuedPool = Executors.newFixedThreadPool(poolSize,
							new NamedThreadFactory("Queued"));
				}
			}
		}
	}
	static public ExecutorService getCachedPool(){
		initCachedPool();
		return cachedPool;
	}
	static public ExecutorService getQueuedPool(){
		initQueuedPool();
		return queuedPool;
	}

	static volatile Handler mainHandler;
	static private void initMainHandler() {
		if (mainHandler == null) {
			synchronized (ThreadUtil.class) {
				if (mainHandler == null) {
					// Bound to the main looper, so posted runnables run on the UI thread whichever
					// thread calls post.
					mainHandler = new Handler(Looper.getMainLooper());
				}
			}
		}
	}

	static public void executeCached(Runnable command) {
		initCachedPool();
		cachedPool.execute(command);
	}

	static public void executeQueued(Runnable command) {
		initQueuedPool();
		queuedPool.execute(command);
	}

	static public void post(Runnable r) {
		initMainHandler();

		// 将当前的Runnable添加到主线程消息队列中
		mainHandler.post(r);
	}

	static public void postDelayed(Runnable r, long delayMillis) {
		initMainHandler();

		// 将当前的Runnable添加到主线程消息队列中
		mainHandler.postDelayed(r, delayMillis);
	}
	/**
	 * Names threads with a prefix and a per-factory counter starting at 1. It also forces them to
	 * be non-daemon with normal priority, so pool threads don't inherit those settings from the
	 * creating thread.
	 */
	public static class NamedThreadFactory implements ThreadFactory {
		private final AtomicInteger counter = new AtomicInteger(1);
		private final ThreadGroup group;
		private final String namePrefix;

		public NamedThreadFactory(String namePrefix) {
			SecurityManager s = System.getSecurityManager();
			// Uses the security manager's thread group when one is installed, otherwise the
			// caller's.
			group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
					.getThreadGroup();
			this.namePrefix = namePrefix + "-thread-";
		}

		public Thread newThread(Runnable r) {
			Thread t = new Thread(group, r, namePrefix
					+ counter.getAndIncrement(), 0);
			if (t.isDaemon()) {
				t.setDaemon(false);
			}
			if (t.getPriority() != Thread.NORM_PRIORITY) {
				t.setPriority(Thread.NORM_PRIORITY);
			}
			return t;
		}
	}

}
