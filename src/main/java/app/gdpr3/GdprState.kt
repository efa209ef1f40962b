/*
 * Holds consent state for GDPR and for the LGPD and CCPA regimes; only three of the fields feed
 * the derived validity check.
 */
package app.gdpr3

data class GdprState(
    val isApplicable: Boolean,
    val isTargetingInGdprEnabled: Boolean,
    val consentString: String?,
    val purposeConsents: String?,
    val vendorConsents: String?,
    val nonTcfConsentAvailable: Boolean,
    val isLgpdAccepted: Boolean,
    val isCcpaAccepted: Boolean,
    val isCcpaApplicable: Boolean
) {
    /**
     * Example: with isApplicable and targeting both true, an empty or null consentString still
     * gives false.
     */
    val isConsentValid: Boolean get() = isApplicable && isTargetingInGdprEnabled && !consentString.isNullOrEmpty()
}
