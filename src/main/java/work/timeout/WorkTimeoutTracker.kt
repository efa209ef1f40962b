/*
 * Schedules a stop of a work request after timeoutMs unless cancelTimeout is called first. It
 * keeps one pending runnable per token in a map guarded by a lock.
 */
package work.timeout

import androidx.work.RunnableScheduler
import launching.Launcher
import launching.WorkToken
import java.util.concurrent.TimeUnit

private const val WM_STUCK_REASON = 3

/**
 * Tracks stuck work requests.
 * If a timeout is not cancelled within [timeoutMs] (90 minutes by default), the work is stopped.
 */
class WorkTimeoutTracker @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: Launcher,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90)
) {
    private val lock = Any()

    private val pendingRunnables = mutableMapOf<WorkToken, Runnable>()

    fun startTimeout(token: WorkToken) {
        val runnable = Runnable { launcher.stopWork(token, WM_STUCK_REASON) }
        synchronized(lock) {
            pendingRunnables[token] = runnable
        }
        // Scheduling happens outside the lock, and the map entry is stored first, so a cancel that
        // arrives right afterwards can find it.
        runnableScheduler.scheduleWithDelay(timeoutMs, runnable)
    }

    /**
     * The runnable is removed under the lock, then cancelled outside it; nothing is cancelled when
     * no runnable is stored for the token.
     */
    fun cancelTimeout(token: WorkToken) {
        synchronized(lock) {
            pendingRunnables.remove(token)
        }?.let(runnableScheduler::cancel)
    }
}
