/*
 * Keeps the latest visibility flag in a BehaviorSubject, and new subscribers receive the last
 * value set, if any.
 */
package app.intent

import javax.inject.Inject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class VisibilityRelay @Inject constructor() {

    private val subject = BehaviorSubject.create<Boolean>()

    fun getVisibilityStream(): Observable<Boolean> {
        return subject
    }

    fun setVisibility(visibility: Boolean) {
        subject.onNext(visibility)
    }
}
