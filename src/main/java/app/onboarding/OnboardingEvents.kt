package app.onboarding

import p40.n_2
import rxutil.signal
import s50.c_2

internal class OnboardingEvents {

    private val eventSubject = c_2.T1<Any>()
    private val events: n_2<Any> = eventSubject

    fun getEvents(): n_2<Any> = events

    /**
     * Each call makes OnboardingPresenter pick and show the next enabled step.
     */
    fun emitComplete() {
        eventSubject.a(signal())
    }
}
