package gdpr.api

/** Lets the GDPR feature ask the host to open the consent screen again (from settings or a banner). */
interface GdprScreenState {
    fun openConsent()
}
