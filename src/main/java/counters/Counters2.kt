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

    /** Unseen news of the signed-in user: the own profile's activity tab shows it. */
    fun getActivityCount(): Int = counters.news

    /** The activity tab was opened: its news count as seen. */
    fun clearActivityCounter() {
        val current = counters
        counters = Counters(current.featured, current.subscriptions, current.collective, 0)
    }

    /** Account change: the previous account's counters go. */
    fun reset() {
        counters = Counters()
    }

    fun decrementUnreadCount() {
        val current = counters
        counters = Counters(maxOf(current.featured - 1, 0), current.subscriptions, current.collective, current.news)
    }

    fun decrementUnreadSubscriptions() {
        val current = counters
        counters = Counters(current.featured, maxOf(current.subscriptions - 1, 0), current.collective, current.news)
    }

    fun resetUnreadSubscriptions() {
        val current = counters
        counters = Counters(current.featured, 0, current.collective, current.news)
    }

    /** A menu gallery opened: the unread-content job loads the counters again. */
    fun init() {
        loadUnread()
    }

    private val counterView = CounterView()

    /** What the screens that show the counters (the own profile's badges) refresh them through. */
    fun getCounterView(): CounterView = counterView

    /** The screens' handle on the counters they show. */
    inner class CounterView {
        /** Asks the backend for fresh counters; the badges follow [countersObservable]. */
        fun update() {
            loadUnread()
        }
    }
}
