package controller

import android.os.CountDownTimer

/**
 * A countdown on the main thread that reports each tick and the end to a listener that can be
 * swapped or dropped while it runs (a rebound view takes over the running countdown, a released
 * one stops hearing it).
 */
class CountdownTimer(millisInFuture: Long, intervalMillis: Long) {

    interface Listener {
        fun onTick(millisUntilFinished: Long)
        fun onFinished()
    }

    private var listener: Listener? = null

    private val timer = object : CountDownTimer(millisInFuture, intervalMillis) {
        override fun onTick(millisUntilFinished: Long) {
            listener?.onTick(millisUntilFinished)
        }

        override fun onFinish() {
            listener?.onFinished()
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun start() {
        timer.start()
    }

    fun cancel() {
        timer.cancel()
    }
}
