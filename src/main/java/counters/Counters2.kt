package counters

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import mobi.garlavel.orm.model.Counters

/**
 * The unread counters of the feeds as the app last knew them. The read actions of the featured and
 * subscriptions feeds count them down as items are seen, and the menu shows them: it listens to
 * [countersObservable], which gives the current counters first and then every change. [init] asks
 * the backend for fresh counters through [loadUnread] (the app's unread-content job).
 */
class Counters2(private val loadUnread: () -> Unit = {}) {
    private val subject = BehaviorSubject.createDefault(Counters())

    var counters: Counters
        get() = subject.value!!
        set(value) = subject.onNext(value)

    val countersObservable: Observable<Counters>
        get() = subject.hide()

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

    /** A menu gallery opened: the unread-content job loads the counters again. */
    fun init() {
        loadUnread()
    }
}
