package app.consent3

import app.logging.SoftAssertions
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Handles failure during consent information update.
 *
 * This listener is called when there is an error updating consent information.
 *
 * @param continuation The continuation to notify of failure.
 */
internal class ConsentUpdateFailureListener(
    private val continuation: CancellableContinuation<Result<ConsentStateResult>>
) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    /**
     * Called when the consent info update fails.
     *
     * @param error The form error that occurred.
     */
    override fun onConsentInfoUpdateFailure(error: FormError) {
        // A null message becomes "Unknown error", so neither the log line nor the exception
        // message is ever null.
        val message = error.message ?: "Unknown error"
        SoftAssertions.fail("CmpRepository error: $message")

        // Resumes normally with a failed Result rather than resuming with an exception, so the
        // caller receives the error as a value.
        continuation.resume(Result.failure(Exception(message)))
    }
}
