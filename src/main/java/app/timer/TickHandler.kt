package app.timer

import android.os.Handler
import android.os.Message
import android.os.SystemClock

class TickHandler(val timer: CountDownTimer2) : Handler() {
    override fun handleMessage(msg: Message) {
        // Locks on the timer while reading its end time, interval and listener, and while calling
        // onTick.
        synchronized(timer) {
            val millisLeft: Long = timer.endTimeMillis - SystemClock.elapsedRealtime()
            if (millisLeft <= 0) {
                timer.listener?.onFinish()
            } else if (millisLeft < timer.countdownInterval) {
                // No tick, just delay until done.
                sendMessageDelayed(obtainMessage(1), millisLeft)
            } else {

                // Captured before onTick so that the time the listener takes is subtracted from
                // the next delay.
                val lastTickStart = SystemClock.elapsedRealtime()
                timer.listener?.onTick(millisLeft)

                // take into account user's onTick taking time to execute
                var delay = lastTickStart + timer.countdownInterval - SystemClock.elapsedRealtime()

                // special case: user's onTick took more than interval to
                // complete, skip to next interval
                while (delay < 0) {
                    // Example: interval 1000 and onTick took 2500 ms gives -1500, then -500, then
                    // 500; missed ticks are skipped.
                    delay += timer.countdownInterval
                }
                sendMessageDelayed(obtainMessage(1), delay)
            }
        }
    }
}
