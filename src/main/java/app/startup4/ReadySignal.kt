/*
 * Offers a single process-wide readiness signal. emit completes a SingleSubject with Unit,
 * observers that subscribe later still receive it, and hasValue reports whether it has fired.
 */
package app.startup4

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject

object ReadySignal {

    private val subject = SingleSubject.create<Unit>()

    fun observe(): Single<Unit> = subject

    fun hasValue(): Boolean = subject.hasValue()

    fun emit() {
        // Only the first call completes the subject; later calls have no effect on observers.
        subject.onSuccess(Unit)
    }
}
