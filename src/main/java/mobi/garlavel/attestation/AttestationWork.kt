/*
 * Runs an attestation job as a WorkManager task and turns the job's outcome into the worker's
 * result. Once the retry count passes a limit, it gives up with failure and skips the job.
 */
package mobi.garlavel.attestation

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.Data
import androidx.work.ListenableWorker
import attestation.AttestationJob
import javax.inject.Inject
import mobi.garlavel.util.workmanager.AppBandmasterNeededBaseWork

class AttestationWork constructor(context: Context, workerParams: WorkerParameters) :
    AppBandmasterNeededBaseWork(context, workerParams) {

    @Inject
    lateinit var attestationManager: AttestationJob

    override fun performWork(params: Data): ListenableWorker.Result {
        // runAttemptCount is 0 on the first run, so the job can run 11 times (attempts 0 through
        // 10) before this branch returns failure.
        return if (runAttemptCount > MAX_ATTEMPTS) {
            ListenableWorker.Result.failure()
        } else {
            attestationManager.run().toListenableResult()
        }
    }

    companion object {
        private const val MAX_ATTEMPTS = 10
    }
}
