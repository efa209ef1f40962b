package app.ratelimit

/**
 * Decides whether a repeated request may go out now, from how the earlier ones ended: a feed
 * pager asks before each page request and reports each answer.
 */
interface RequestLimiter {

    fun canRequest(): Boolean

    /** Reports how a request ended: [success] false for an error answer. */
    fun onRequest(success: Boolean)
}
