package app.intent

import javax.inject.Inject
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.subjects.BehaviorSubject as b_2

class VisibilityRelay @Inject constructor() {

    private val subject = b_2.create<Boolean>()

    /**
     * Returns the same subject that setVisibility feeds, not a separate copy.
     */
    fun getVisibilityStream(): n_2<Boolean> {
        return subject
    }

    fun setVisibility(visibility: Boolean) {
        subject.onNext(visibility)
    }
}
