package mobi.garlavel.rest.domain

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Tells the REST clients that the backend domain changed (debug panel, region switch), so that
 * Retrofit and PrivacyRetrofit rebuild their adapters on the new base URL.
 */
class ChangeDomainObserver {
    internal val changes: PublishSubject<Unit> = PublishSubject.create()

    fun notifyDomainChanged() = changes.onNext(Unit)
}

/** Emits on every domain change. */
fun ChangeDomainObserver.observeRx(): Observable<Unit> = changes.hide()
