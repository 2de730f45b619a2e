/*
 * Keeps a list of listeners and notifies them on the main thread. notifyFlush and notifyTick each
 * post a fresh task to a main-looper Handler, and that task walks the list under the same lock
 * that add and remove take. Notification is therefore asynchronous, and a listener removed before
 * the task runs is not called.
 */
package app.statistic.io;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * 观察者中心：单例模式，管理观察者注册和通知
 */
public class ObserverHub {

    private static ObserverHub instance;
    // 主线程Handler
    private Handler mainHandler;
    // 观察者列表
    final ArrayList<Listener> listeners;

    /**
     * 获取单例实例
     */
    public static synchronized ObserverHub getInstance() {
        // Created lazily under the class lock; the public constructor still allows separate hubs,
        // each with its own listener list.
        if (instance == null) {
            instance = new ObserverHub();
        }
        return instance;
    }

    public ObserverHub() {
        // 初始化为主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>();
    }

    /**
     * 注册观察者
     */
    public void addListener(Listener listener) {
        // Null is ignored, and a listener already present by equals() is not added twice, so each
        // listener is notified at most once per posted task.
        if (listener != null) {
            synchronized (listeners) {
                // 避免重复注册
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * 移除观察者
     */
    public void removeListener(Listener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 通知观察者执行刷新操作
     */
    public void notifyFlush() {
        mainHandler.post(new FlushNotifyTask(this));
    }

    /**
     * 通知观察者更新(tick)
     */
    public void notifyTick(long ticks) {
        mainHandler.post(new TickNotifyTask(this, ticks));
    }

    /**
     * A new day began: the observers flush what they hold for the old day.
     */
    public void onNewDay() {
        notifyFlush();
    }

    /**
     * 观察者接口：定义观察者需要实现的方法
     */
    public interface Listener {
        void onTick(long ticks);
        void onFlush();
    }
}
