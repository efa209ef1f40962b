// Stand-in for the Moloco SDK's com.moloco.sdk.publisher.privacy.MolocoPrivacy (no registry serves the SDK): the privacy
// settings the app hands over, kept in memory. Called members only.
package com.moloco.sdk.publisher.privacy

object MolocoPrivacy {

    class PrivacySettings @JvmOverloads constructor(
        val isUserConsent: Boolean? = null,
        val isAgeRestrictedUser: Boolean? = null,
        val isDoNotSell: Boolean? = null,
    )

    @JvmStatic
    var privacySettings: PrivacySettings = PrivacySettings()
        private set

    @JvmStatic
    fun setPrivacy(settings: PrivacySettings) {
        privacySettings = settings
    }
}
