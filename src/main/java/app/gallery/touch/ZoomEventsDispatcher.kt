package app.gallery.touch

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

class ZoomEventsDispatcher {
    private val itemEvents: Subject<ZoomEvent> = PublishSubject.create()

    /**
     * Observe gallery items zoom event
     * @param id - observer id, will not receive own item events, only events of items with other ids
     */
    fun observeZoom(id: Long): Observable<Boolean> {
        // The first lambda passes only events from other item ids, so a sender never hears its own
        // changes. The second lambda gives true for zoom-in and false for zoom-out.
        return itemEvents.filter { it.itemId != id }.map { it.isZoomed() }
    }

    /**
     * Notify all items except the one with specified id that it zoomed out
     */
    fun dispatchZoomOut(id: Long) {
        itemEvents.onNext(ZoomEvent.ZoomOutEvent(id))
    }

    /**
     * Notify all items except the one with specified id that it zoomed in
     */
    fun dispatchZoomIn(id: Long) {
        itemEvents.onNext(ZoomEvent.ZoomInEvent(id))
    }

    /**
     * Carries the id of the sending item so that observers can exclude their own events.
     */
    private sealed class ZoomEvent(val itemId: Long) {

        /**
         * True only for ZoomInEvent.
         */
        abstract fun isZoomed(): Boolean

        class ZoomOutEvent(itemId: Long) : ZoomEvent(itemId) {

            override fun isZoomed() = false
        }

        class ZoomInEvent(itemId: Long) : ZoomEvent(itemId) {

            override fun isZoomed() = true
        }
    }
}
