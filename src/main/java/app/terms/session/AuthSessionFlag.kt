package app.terms.session

import javax.inject.Inject
import app.extra.elements.ExtraElementsLoader

/**
 * Flag that is raised again whenever a session starts and lowered by [deactivate].
 */
class AuthSessionFlag @Inject constructor() : ExtraElementsLoader {

    /**
     * Starts raised, so it is active even before any session starts.
     */
    var isActive = true
        private set

    override fun onSessionStarted(isFromAuth: Boolean) {
        isActive = true
    }

    fun deactivate() {
        isActive = false
    }
}
