/*
 * Relays a bare signal through a PublishSubject. Each emitEvent call sends a placeholder item, and
 * a subscriber that joins later does not receive earlier events.
 */
package gallery.dialogs

import io.reactivex.rxjava3.core.Observable
import rx.RxUtils
import io.reactivex.rxjava3.subjects.PublishSubject

class GalleryDialogInteractor {
    private val eventSubject = PublishSubject.create<Any>()
    val events: Observable<Any> = eventSubject

    fun emitEvent() {
        eventSubject.onNext(RxUtils.emptyItem())
    }
}
