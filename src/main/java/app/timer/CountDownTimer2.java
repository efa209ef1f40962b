/*
 * Counts down a fixed duration on the elapsed-realtime clock and reports progress to a listener.
 * start records the end time and sends message 1 to a TickHandler built around this timer, which
 * carries on the ticking. restart drops pending messages of that kind first, so only one chain is
 * queued.
 */
package app.timer;

import android.os.SystemClock;

public final class CountDownTimer2 {
    public final long countdownInterval;
    public long endTimeMillis;
    public final TickHandler handler;
    public final TimerListener listener;
    public final long millisInFuture;

    public CountDownTimer2(long millisInFuture, TimerListener timerListener, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
        this.handler = new TickHandler(this);
        this.listener = timerListener;
    }

    /**
     * Removing what-1 messages before calling start keeps a previous countdown's queued message
     * from running next to the new one.
     */
    public final synchronized void restart() {
        this.handler.removeMessages(1);
        this.start();
    }

    public final synchronized CountDownTimer2 start() {
        // A zero or negative duration finishes at once: onFinish runs if a listener exists, and no
        // end time or message is set.
        if (this.millisInFuture <= 0) {
            TimerListener timerListener = this.listener;
            if (timerListener != null) {
                timerListener.onFinish();
            }
            return this;
        }
        this.endTimeMillis = SystemClock.elapsedRealtime() + this.millisInFuture;
        TickHandler tickHandler = this.handler;
        tickHandler.sendMessage(tickHandler.obtainMessage(1));
        return this;
    }
}
