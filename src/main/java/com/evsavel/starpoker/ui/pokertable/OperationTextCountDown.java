/*
 * Counts down toward an end time on the SystemClock.elapsedRealtime clock, which wall-clock
 * changes do not move. start posts the single tickTask instance, and stop only clears running and
 * remainingMillis. pause saves what is left, resume rebuilds the end time from it, and extend
 * pushes the end time out and restarts if time remains. CountDownCallBack declares the finish and
 * text-formatting hooks.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 牌局倒计时
 * 由外部代码控制运行的停止
 */
public class OperationTextCountDown extends TextView{

    private long remainingMillis = 0;
    boolean running = false;
    long endRealtime  = 0;

    CountDownCallBack   countDownCallBack;
    
    private Runnable  tickTask  = new CountDownTickTask(this);

    public OperationTextCountDown(Context context) {
        super(context);
    }

    public OperationTextCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OperationTextCountDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OperationTextCountDown(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCountDownCallBack(CountDownCallBack downCallBack) {
        countDownCallBack = downCallBack;
    }

    /**
     * 开始牌局倒计时
     */
    public void start() {
        // start clears any saved remainder, so resume after a start does nothing until the next
        // pause.
        remainingMillis = 0;
        running = true;
        post(tickTask);
    }
    
    public void stop() {
        remainingMillis = 0;
        running = false;
    }

    /**
     * 从现在起倒计时
     * @param ms 倒计时毫秒数
     */
    public void startCountDown(int ms) {
        endRealtime = SystemClock.elapsedRealtime() + ms;
        start();
    }

    public void pause() {
        stop();
        // Worked out after stop, because stop zeroes remainingMillis; e.g. end 30000 at now 12000
        // saves 18000.
        remainingMillis = endRealtime - SystemClock.elapsedRealtime();
    }

    public void resume() {
        // A remainder of 0 or less, as after stop or a finished count, keeps it stopped.
        if (remainingMillis > 0) {
            endRealtime = remainingMillis + SystemClock.elapsedRealtime();
            start();
        }
    }

    /**
     * 延长牌局时间
     * @param millis 延长的时间值
     */
    public void extend(long millis) {
        endRealtime += millis;
        // Restarts only if stopped and the new end is still ahead, e.g. 2000 ms after expiry,
        // extending by 5000 restarts with 3000 left.
        if (!running && endRealtime > SystemClock.elapsedRealtime()) {
            start();
        }
    }

    public interface CountDownCallBack {
        /**
         * 倒计时结束回调
         */
        void onFinish();

        String formatRemaining(long millis);
    }
}
