package app.jobs

import androidx.work.ListenableWorker

/**
 * This is a single result of work - success, failure or retry.
 */
enum class WorkResult {
    Success,
    Failure,
    Retry;

    /**
     * Converts this result into a new [ListenableWorker.Result].
     */
    fun toListenableResult(): ListenableWorker.Result {
        // Failure maps to failure(), so WorkManager does not reattempt it.
        return if (this === Success) {
            ListenableWorker.Result.success()
        } else if (this === Retry) {
            ListenableWorker.Result.retry()
        } else {
            ListenableWorker.Result.failure()
        }
    }
}
