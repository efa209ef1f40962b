package app.onboarding

import javax.inject.Inject
import mobi.garlavel.di.scope.ActivityScope
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.subjects.PublishSubject as c_2
import rx.RxUtils.signal

@ActivityScope
class OnboardingEvents @Inject constructor() {

    private val eventSubject = c_2.create<Any>()
    private val events: n_2<Any> = eventSubject

    fun getEvents(): n_2<Any> = events

    /**
     * Each call makes OnboardingPresenter pick and show the next enabled step.
     */
    fun emitComplete() {
        eventSubject.onNext(signal())
    }
}
