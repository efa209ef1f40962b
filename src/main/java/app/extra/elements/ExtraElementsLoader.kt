package app.extra.elements

/**
 * Something that lives as long as one user session: it is set up again when a session starts
 * (after the app opens or after a sign-in, which the flag tells apart) and cleared when it ends.
 * Each hook does nothing unless the implementer needs it.
 */
interface ExtraElementsLoader {

    fun onSessionStarted(isFromAuth: Boolean) {}

    fun onSessionFinished(isFromAuth: Boolean) {}
}
