package session

import javax.inject.Inject
import app.extra.elements.ExtraElementsLoader
import app.startup3.SessionTracker

/**
 * The UI session: the stores that live for one stay in the app (ExtraElementsLoader) hear when a
 * session starts and ends. startSession opens the first one; after that each new session that
 * SessionTracker reports ends the old one and opens the next.
 */
class GalleryComponent @Inject constructor(
    private val sessionTracker: SessionTracker,
    private val listeners: Set<@JvmSuppressWildcards ExtraElementsLoader>,
) {

    fun startSession() {
        listeners.forEach { it.onSessionStarted(false) }
        sessionTracker.addListener {
            listeners.forEach { it.onSessionFinished(false) }
            listeners.forEach { it.onSessionStarted(false) }
        }
    }
}
