/*
 * Runs WorkManager jobs through a fixed sequence: wait for ReadySignal, inject dependencies
 * through WorkerDispatchInjector, ask isWorkAllowed, then call performWork with the input data.
 * Subclasses supply performWork and may narrow isWorkAllowed.
 */
package mobi.garlavel.util.workmanager

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.logging.SoftAssertions
import app.startup4.ReadySignal
import drarotec.WorkerDispatchInjector

abstract class BaseWork(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    final override fun doWork(): Result {
        // The ready check comes before injection, so nothing is injected until startup signals
        // readiness.
        if (!ReadySignal.hasValue()) {
            return Result.retry()
        }

        // Injection must come before isWorkAllowed, because subclass overrides read injected
        // fields.
        WorkerDispatchInjector.dispatchWorker(this)
        if (!isWorkAllowed()) {
            return Result.retry()
        }
        
        return try {
            performWork(inputData)
        } catch (e: Throwable) {
            // AssertionError is rethrown out of doWork. Any other throwable is reported and
            // becomes failure, so it is not retried.
            if (e is AssertionError) {
                throw e
            } else {
                SoftAssertions.failWithException(e)
                Result.failure()
            }
        }
    }

    abstract fun performWork(params: Data): Result

    protected open fun isWorkAllowed(): Boolean = true
}
