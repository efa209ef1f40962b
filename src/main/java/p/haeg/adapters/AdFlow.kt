package p.haeg.adapters

/** A piece of the engine that follows one ad through its events from load to close. */
interface AdFlow {
    fun getEventsData(): List<EventListener<*>>
    fun releaseResources()
}

/**
 * The life of a flow: [create] prepares its subscriptions ([fillEventsData]) and keeps the callback that
 * [finish] calls once, when the flow has recorded all it needs; the owner subscribes [getEventsData] to the
 * ad's bus and calls [releaseResources] when the ad goes away.
 */
abstract class BaseAdFlow : AdFlow {
    private var onDoneCallback: (() -> Unit)? = null

    open fun create(onDoneCallback: () -> Unit): BaseAdFlow? {
        this.onDoneCallback = onDoneCallback
        fillEventsData()
        return this
    }

    protected abstract fun fillEventsData()

    /** Tells the owner the flow is done; later calls do nothing. */
    fun finish() {
        val callback = synchronized(this) { onDoneCallback.also { onDoneCallback = null } }
        callback?.invoke()
    }
}
