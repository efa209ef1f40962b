package p.haeg.adapters

/**
 * One subscription for an [EventBus]: the event and the callback that hears its data. [clear] drops the
 * callback once the subscription is gone, so a cleared listener can be neither subscribed nor called again.
 */
class EventListener<T>(val event: AdEventType, callback: (T) -> Unit) {
    var callback: ((T) -> Unit)? = callback
        private set

    fun clear() {
        callback = null
    }
}
