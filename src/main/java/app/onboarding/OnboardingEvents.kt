/*
 * Relays onboarding completion signals from screens to subscribers, with one instance per activity
 * scope; since it uses a PublishSubject, subscribers miss any signal sent before they subscribe.
 */
package app.onboarding

import javax.inject.Inject
import mobi.garlavel.di.scope.ActivityScope
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import rx.RxUtils.signal

@ActivityScope
class OnboardingEvents @Inject constructor() {

    private val eventSubject = PublishSubject.create<Any>()
    private val events: Observable<Any> = eventSubject

    fun getEvents(): Observable<Any> = events

    fun emitComplete() {
        eventSubject.onNext(signal())
    }
}
