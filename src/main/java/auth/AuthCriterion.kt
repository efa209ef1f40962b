package auth

/**
 * Which social sign-ins the auth screens offer. A network is offered exactly when this app's
 * LoginInteractorFactory (as SocialLoginFlow picks it) gives it a working login: Google, Facebook
 * (web login) and Apple. Twitter, VK and Odnoklassniki get only the unsupported stub here, so their
 * buttons and profile links stay hidden.
 */
class AuthCriterion {
    val isGoogleVisible: Boolean = true
    val isFacebookVisible: Boolean = true
    val isAppleVisible: Boolean = true
    val isTwitterVisible: Boolean = false
    val isVkVisible: Boolean = false
    val isOkVisible: Boolean = false
}
