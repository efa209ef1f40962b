package app.navigation4

/**
 * Entry points for the screens of the onboarding steps.
 */
interface ActionsNavigator {
    fun openTermsOfServiceOnboarding()
    fun openUserClassifier()
    fun openFeedback()
    fun openPriroRix()
}
