/*
 * Runnable that ObserverHub.notifyFlush posts to the main thread; it calls onFlush on each
 * registered listener in registration order while holding the hub's listener lock.
 */
package app.statistic.io;

/**
 * 刷新通知任务：负责通知所有观察者执行刷新操作
 */
class FlushNotifyTask implements Runnable {

    // 观察者中心实例
    final ObserverHub hub;

    FlushNotifyTask(ObserverHub hub) {
        this.hub = hub;
    }

    @Override
    public void run() {
        // 同步遍历所有观察者并调用onFlush方法
        synchronized (hub.listeners) {
            for (ObserverHub.Listener listener : hub.listeners) {
                listener.onFlush();
            }
        }
    }
}
