/*
 * Relays each FeedState passed to pushState to every current subscriber of states.
 */
package gallery.state

import javax.inject.Inject
import feed.FeedState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class GalleryStateRelay @Inject constructor() {

    /**
     * A PublishSubject keeps no history, so states pushed before a subscription are not replayed
     * to that subscriber.
     */
    private val stateSubject: PublishSubject<FeedState> = PublishSubject.create()

    val states: Observable<FeedState>
        get() = stateSubject

    fun pushState(state: FeedState) {
        stateSubject.onNext(state)
    }
}
