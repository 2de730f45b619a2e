/*
 * Runnable that ObserverHub.notifyTick posts to the main thread; it passes the tick value captured
 * at post time to onTick on each listener while holding the hub's listener lock.
 */
package app.statistic.io;

/**
 * 定时通知任务：负责通知所有观察者执行定时更新操作
 */
class TickNotifyTask implements Runnable {

    final long timeStamp;
    // 观察者中心实例
    final ObserverHub hub;

    TickNotifyTask(ObserverHub hub, long timeStamp) {
        this.hub = hub;
        this.timeStamp = timeStamp;
    }

    @Override
    public void run() {
        // 同步遍历所有观察者并调用onTick方法
        synchronized (hub.listeners) {
            for (ObserverHub.Listener listener : hub.listeners) {
                listener.onTick(timeStamp);
            }
        }
    }
}
