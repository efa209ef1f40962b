package app.utils

import io.reactivex.rxjava3.core.Observable
import java.util.Queue

/**
 * Hands out the ids waiting in a queue one at a time, taking each off the queue only when the
 * stream asks for it, so an id queued while the stream runs is still handed out; the stream ends
 * when the queue is empty.
 */
object PendingIdsBatcher {

    fun batch(pendingIds: Queue<String>): Observable<String> = Observable.generate { emitter ->
        val next = pendingIds.poll()
        if (next != null) emitter.onNext(next) else emitter.onComplete()
    }
}
