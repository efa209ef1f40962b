package app.startup4

import p40.u_2
import s50.f_2

object ReadySignal {

    private val subject = f_2.K<Unit>()

    fun observe(): u_2<Unit> = subject

    fun hasValue(): Boolean = subject.L()

    /**
     * Delivers Unit through onSuccess, which makes this a single-value signal.
     */
    fun emit() {
        subject.onSuccess(Unit)
    }
}
