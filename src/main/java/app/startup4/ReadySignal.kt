package app.startup4

import io.reactivex.rxjava3.core.Single as u_2
import io.reactivex.rxjava3.subjects.SingleSubject as f_2

object ReadySignal {

    private val subject = f_2.create<Unit>()

    fun observe(): u_2<Unit> = subject

    fun hasValue(): Boolean = subject.hasValue()

    /**
     * Delivers Unit through onSuccess, which makes this a single-value signal.
     */
    fun emit() {
        subject.onSuccess(Unit)
    }
}
