package notifications

import counters.Counters2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import mobi.garlavel.orm.model.Counters
import java.util.concurrent.TimeUnit

/**
 * The feeds' unread counters as the menu and the feed toolbars see them. The counters live in
 * [Counters2] (the read actions count them down); once the main screen calls [startObserving] they
 * are also reloaded from the backend ([loadCounters]) every [refreshIntervalMillis]. A failed load
 * keeps the counters the app already has.
 */
class NotificationCounterManager(
    private val counters: Counters2,
    private val loadCounters: () -> Single<Counters>,
    private val refreshIntervalMillis: Long,
    private val scheduler: Scheduler = Schedulers.io(),
) {
    private var refresh: Disposable? = null

    fun getCounters(): Counters = counters.counters

    fun observeCounters(): Observable<Counters> = counters.countersObservable

    /** Starts the periodic reload; a second call while it runs changes nothing. */
    fun startObserving() {
        if (refresh?.isDisposed == false) return
        refresh = Observable.interval(0L, refreshIntervalMillis, TimeUnit.MILLISECONDS, scheduler)
            .concatMapMaybe { loadCounters().toMaybe().onErrorComplete() }
            .subscribe { counters.counters = it }
    }
}
