package unread.counter

/**
 * The count of unread posts that a feed's toolbar shows; the featured and subscriptions feeds add
 * it to their toolbar as one of its controllers.
 */
interface UnreadCounterView
