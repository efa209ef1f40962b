package analytics.installreferrer

import javax.inject.Inject
import analytics.installreferrer.model.InstallReferrerInfo
import analytics.referrer.InstallReferrerRepository
import app.logging.SoftAssertions
import kotlinx.coroutines.delay

class InstallReferrerManager @Inject constructor(private val repository: InstallReferrerRepository) {
    companion object {
        /** Number of attempts to send referrer on backend */
        private const val MAX_RETRY_ATTEMPTS = 3

        /** Number of seconds between attempts */
        private const val RETRY_DELAY_IN_SEC = 1L
    }

    /** How many times getting the referrer was attempted */
    private var referrerAttempts = 0
    /**
     * Neither counter is reset, so the three-attempt limit covers the whole instance. Once it is
     * spent, a later call makes only one attempt.
     */
    private var sendAttempts = 0

    /**
     * Trying to get install referrer info, automatic retry occurs on failures
     * Returns null if request failed all <MAX_RETRY_ATTEMPTS> times, otherwise InstallReferrerInfo
     */
    private suspend fun getInstallReferrerWithRetry(): InstallReferrerInfo? {
        // Counted before trying: failures 1 and 2 wait, and failure 3 gives up. That is at most
        // three calls and two seconds of waiting.
        referrerAttempts++
        try {
            return repository.getInstallReferrer()
        } catch (exception: Throwable) {
            if (referrerAttempts >= MAX_RETRY_ATTEMPTS) {
                SoftAssertions.fail("Install referrer doesn't get, exception: " + exception.message)
                return null
            } else {
                // 1 second × 1000 = 1000 ms, because delay takes milliseconds.
                delay(RETRY_DELAY_IN_SEC * 1000)
            }
        }
        // Reached only after a failed attempt that still has retries left.
        return getInstallReferrerWithRetry()
    }

    /**
     * Trying to get install referrer and send it,
     * silently DO NOTHING if referrer data getting or sending fail <MAX_RETRY_ATTEMPTS> times
     */
    private suspend fun sendInstallReferrer() {
        getInstallReferrerWithRetry()?.let { sendInstallReferrerWithRetry(it) }
    }

    /**
     * Send install referrer data with automatic retries on failures
     * Reports a soft assertion and gives up if fails <MAX_RETRY_ATTEMPTS> times
     */
    private suspend fun sendInstallReferrerWithRetry(installReferrer: InstallReferrerInfo) {
        // Checked on every retry, so data recorded as sent stops further attempts.
        if (repository.isDataSent()) return
        sendAttempts++
        try {
            repository.sendInstallReferrer(installReferrer)
            return
        } catch (exception: Throwable) {
            if (sendAttempts >= MAX_RETRY_ATTEMPTS) {
                val exceptionMessage = exception.message
                SoftAssertions.fail("Install referrer doesn't send: $installReferrer, exception: $exceptionMessage")
                return
            } else {
                delay(RETRY_DELAY_IN_SEC * 1000)
            }
        }
        sendInstallReferrerWithRetry(installReferrer)
    }

    /** Trying to send install referrer if it wasn't sent earlier */
    suspend fun trySendInstallReferrer() {
        // Skips fetching the referrer when it is already sent.
        if (repository.isDataSent()) return
        sendInstallReferrer()
    }
}
