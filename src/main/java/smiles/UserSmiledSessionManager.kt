package smiles

import javax.inject.Inject

/**
 * The manager while the ask-to-smile experiment is on: it notes that the reader smiled a post in
 * this app session, so the prompt need not ask a reader who already smiles.
 */
class UserSmiledSessionManager @Inject constructor() : UserSmiledManager {

    /** Whether the reader smiled a post since the app started. */
    var hasSmiledInSession: Boolean = false
        private set

    override fun onUserSmiled() {
        hasSmiledInSession = true
    }
}
