/*
 * Schedules and runs the attestation work, where run fetches a nonce, requests a token for it and
 * sends the token, all through the repository. When Play Services is missing or the attestation is
 * already finished, the job ends as Success without doing this work.
 */
package attestation

import javax.inject.Inject
import android.content.Context
import app.jobs.WorkResult
import app.logging.SoftAssertions
import jobs.JobRunnerProxy
import mobi.garlavel.util.google.PlayServicesAvailabilityController

class AttestationJob @Inject constructor(
    private val context: Context,
    private val jobRunnerProxy: JobRunnerProxy,
    private val attestationRepository: AttestationRepository
) {

    fun schedule() {
        jobRunnerProxy.scheduleAttestation()
    }

    fun run(): WorkResult {
        val playServicesIsAvailable = PlayServicesAvailabilityController.isAvailable(context)
        return if (playServicesIsAvailable && !attestationRepository.isFinished()) {
            // A throw from any of the three steps is caught, and the job then returns Retry.
            val initialResult = kotlin.runCatching {
                val nonce = attestationRepository.nonce
                val token = attestationRepository.requestAttestation(nonce)
                attestationRepository.sendAttestation(token)
            }
            when {
                initialResult.isSuccess -> WorkResult.Success
                else -> WorkResult.Retry
            }
        } else {
            // Only a missing Play Services raises a soft assertion, while a finished attestation
            // succeeds without one.
            if (!playServicesIsAvailable) {
                SoftAssertions.fail("No Google Play Services")
            }
            WorkResult.Success
        }
    }
}
