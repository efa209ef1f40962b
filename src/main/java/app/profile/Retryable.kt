package app.profile

/**
 * An action a profile's blocked or error sheet repeats when tapped (e.g. toggling the block again).
 */
fun interface Retryable {
    fun retry()
}
