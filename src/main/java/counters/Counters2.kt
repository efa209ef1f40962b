package counters

import mobi.garlavel.orm.model.Counters

/**
 * The unread counters of the feeds as the app last knew them. The read actions of the featured and
 * subscriptions feeds count them down as items are seen, and the menu shows them.
 */
class Counters2 {
    @Volatile
    var counters: Counters = Counters()

    /** Unread items of the featured feed. */
    val unreadCount: Int
        get() = counters.featured

    val unreadSubscriptionsCount: Int
        get() = counters.subscriptions

    fun decrementUnreadCount() {
        val current = counters
        counters = Counters(maxOf(current.featured - 1, 0), current.subscriptions, current.collective)
    }

    fun decrementUnreadSubscriptions() {
        val current = counters
        counters = Counters(current.featured, maxOf(current.subscriptions - 1, 0), current.collective)
    }

    fun resetUnreadSubscriptions() {
        val current = counters
        counters = Counters(current.featured, 0, current.collective)
    }
}
