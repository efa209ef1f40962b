package gdpr.api

/**
 * The host's side of the GDPR consent screen, one per activity (GdprDependencies.dialogFactory):
 * the feature reports how the user left it.
 */
interface GdprDialog {
    fun onAccepted()
    fun onDismissed()
}
