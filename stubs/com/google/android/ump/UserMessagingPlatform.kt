// Stands in for Google's User Messaging Platform (com.google.android.ump), which Maven Central does
// not serve. No network and no form UI: the consent the SDK would report comes from
// [StandInConsent], which starts as "not required" (a test's own call may change it). A required
// form cannot be shown here: it is dismissed unanswered and the status stays REQUIRED.
package com.google.android.ump

import android.app.Activity
import android.content.Context

private val information = StandInConsentInformation()

object UserMessagingPlatform {

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = information

    @JvmStatic
    fun loadAndShowConsentFormIfRequired(
        activity: Activity,
        listener: ConsentForm.OnConsentFormDismissedListener
    ) {
        listener.onConsentFormDismissed(null)
    }

    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        if (information.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        ) {
            listener.onConsentFormDismissed(null)
        } else {
            listener.onConsentFormDismissed(
                FormError(FormError.ErrorCode.INVALID_OPERATION, "Privacy options form is not required.")
            )
        }
    }
}

/** What the stand-in answers; the SDK's servers would decide this from the user's region. */
object StandInConsent {
    var status: Int = ConsentInformation.ConsentStatus.NOT_REQUIRED
    var privacyOptionsRequired: Boolean = false

    fun reset() {
        status = ConsentInformation.ConsentStatus.NOT_REQUIRED
        privacyOptionsRequired = false
        information.reset()
    }
}

internal class StandInConsentInformation : ConsentInformation {

    override var consentStatus: Int = ConsentInformation.ConsentStatus.UNKNOWN
        private set

    override var privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN
        private set

    override fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onConsentInfoUpdateSuccessListener: ConsentInformation.OnConsentInfoUpdateSuccessListener,
        onConsentInfoUpdateFailureListener: ConsentInformation.OnConsentInfoUpdateFailureListener
    ) {
        refresh()
        onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess()
    }

    fun refresh() {
        consentStatus = StandInConsent.status
        privacyOptionsRequirementStatus = if (StandInConsent.privacyOptionsRequired) {
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        } else {
            ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED
        }
    }

    override fun canRequestAds(): Boolean = consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED ||
        consentStatus == ConsentInformation.ConsentStatus.OBTAINED

    override fun reset() {
        consentStatus = ConsentInformation.ConsentStatus.UNKNOWN
        privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN
    }
}
