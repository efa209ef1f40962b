/*
 * Counts down a millisecond budget that survives pausing. resume schedules one timer for the
 * remaining time on the computation scheduler and delivers tick and finish on the main thread.
 * pause cancels that timer and subtracts the realtime elapsed since the last resume, and
 * subclasses react through the three hooks.
 */
package app.splash

import app.rxutil.safeDispose
import app.startup.timing.ElapsedClock
import java.util.concurrent.TimeUnit
import kotlin.math.max
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

public abstract class CountdownTimer(private var timeLeft: Long) {

    private var subscription: Disposable? = null
    private var startedAt: Long = 0
    public fun hasTimeLeft(): Boolean = timeLeft > 0
    public fun pause() {
        val wasRunning = subscription != null
        subscription.safeDispose()
        subscription = null
        // Time is deducted only when a timer was actually running, so repeated pauses don't
        // subtract twice; for example 3000 left, paused after 1200, leaves 1800.
        if (wasRunning && hasTimeLeft()) {
            val timePassed = ElapsedClock.elapsedRealtime() - startedAt
            timeLeft = max(0L, timeLeft - timePassed)
        }
        onPaused()
    }

    public fun resume() {
        if (!hasTimeLeft()) {
            return
        }
        startedAt = ElapsedClock.elapsedRealtime()
        subscription =
            Observable.timer(timeLeft, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { onTick() }
                .doOnComplete {
                    // Zeroing the budget makes any later resume return immediately.
                    timeLeft = 0
                    onFinished()
                }
                .subscribe()
    }

    public open fun onTick() { }
    public open fun onPaused() { }
    public open fun onFinished() { }
}
