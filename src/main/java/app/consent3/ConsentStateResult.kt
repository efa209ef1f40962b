package app.consent3

import requirement.Requirement

/**
 * Result of a consent state update containing consent status and CCPA requirements.
 *
 * @property consentState Current consent requirement status.
 * @property isCcpaRequired Whether CCPA privacy options are required.
 */
data class ConsentStateResult(
    val consentState: Requirement,
    val isCcpaRequired: Boolean
)
