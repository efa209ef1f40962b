package app.consent3

import com.google.android.ump.ConsentInformation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import requirement.Requirement

/**
 * Handles successful consent updates.
 *
 * This listener is called when consent information is successfully updated.
 *
 * @param information The consent information instance.
 * @param continuation The continuation to notify of success.
 */
internal class ConsentUpdateSuccessListener(
    private val information: ConsentInformation,
    private val continuation: CancellableContinuation<Result<ConsentStateResult>>
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    /**
     * Called when the consent info update succeeds.
     */
    override fun onConsentInfoUpdateSuccess() {
        // Statuses outside the four known constants map to UNKNOWN, so an unexpected value still
        // yields a result.
        val consentState = when (information.consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN -> Requirement.UNKNOWN
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> Requirement.NOT_REQUIRED
            ConsentInformation.ConsentStatus.REQUIRED -> Requirement.REQUIRED
            ConsentInformation.ConsentStatus.OBTAINED -> Requirement.OBTAINED
            else -> Requirement.UNKNOWN
        }
        // Only REQUIRED counts. NOT_REQUIRED and UNKNOWN both give false.
        val isCcpaRequired = information.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

        // Resuming an already-resumed continuation throws, so this listener must fire at most once
        // per request.
        continuation.resume(Result.success(ConsentStateResult(consentState, isCcpaRequired)))
    }
}
