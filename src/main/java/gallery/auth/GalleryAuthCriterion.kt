package gallery.auth

import javax.inject.Inject
import auth.AuthSessionManager

/**
 * Whether an action on a post in a gallery must wait for sign-in: smiles, unsmiles and removals
 * are tied to an account, so a reader without a session is sent to sign in first.
 */
class GalleryAuthCriterion @Inject constructor(private val authSessionManager: AuthSessionManager) {

    val isAuthRequired: Boolean
        get() = !authSessionManager.isLoggedIn()
}
