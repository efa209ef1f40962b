/*
 * Turns the User Messaging Platform's callback-based consent info update into a suspending call
 * that returns a Result of ConsentStateResult. The request is made with the stored activity, and
 * the success and failure listeners resume the suspended coroutine with the outcome.
 */
package app.consent3

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Handles consent information requests.
 */
class CmpRepository(
    private val appContext: Context,
    private val activity: Activity
) {
    /**
     * Updates and retrieves consent information.
     */
    suspend fun requestConsentInfoUpdate(): Result<ConsentStateResult> {
        return try {
            val consentInformation = UserMessagingPlatform.getConsentInformation(appContext)
            val params = ConsentRequestParameters.Builder().build()

            suspendCancellableCoroutine { continuation ->
                consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    ConsentUpdateSuccessListener(consentInformation, continuation),
                    ConsentUpdateFailureListener(continuation)
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown instead of wrapped, so the caller's cancellation keeps
            // propagating. Any other exception, such as one thrown while building the request,
            // becomes a failed Result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
