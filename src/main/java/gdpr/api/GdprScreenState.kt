package gdpr.api

/**
 * Tells the host that the GDPR screens' consent was given (accept all, or the customised choice),
 * so the host's privacy state records it; the screens call it before they close.
 */
interface GdprScreenState {
    fun openConsent()
}
