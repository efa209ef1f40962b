package stats

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import android.os.Handler
import android.os.Looper

/**
 * Batches tracked events on their way to the job that stores and posts them. While in
 * [Mode.COLLECT] (before [start]) events only wait; once started, a batch is enriched and handed to
 * the [StatusListener] when it is full, when an urgent event arrives, when its delay runs out or
 * when the app goes to the background.
 */
class EventSender<T>(
    lifecycle: Lifecycle,
    private val statusListener: StatusListener<in T>,
    private val enricher: Enricher<T>,
    val name: String
) {

    enum class Mode { COLLECT, SEND }

    /** How a send is batched: flush at [batchSize] events or after [delayMs]. */
    class SendOptions(val batchSize: Int, val delayMs: Long, val async: Boolean, val showStatus: Boolean)

    /** Adds the context an event needs before it leaves the app. */
    interface Enricher<T> {
        fun enrich(event: T)

        fun isEnriched(event: T): Boolean
    }

    /** Gets each batch handed on; [lastInBatch] is true when nothing else is waiting. */
    interface StatusListener<T> {
        fun onEventsSent(events: List<T>, sentSuccessfully: Boolean, lastInBatch: Boolean)
    }

    private val pending = ArrayList<T>()
    private val handler = Handler(Looper.getMainLooper())
    private val flushTask = Runnable { flush() }
    private var mode = Mode.COLLECT
    private var flushScheduled = false

    init {
        // built on a startup thread; a lifecycle takes observers on the main thread only
        handler.post {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) {
                    flush()
                }
            })
        }
    }

    @Synchronized
    fun setMode(mode: Mode) {
        this.mode = mode
    }

    /** Starts sending; what was collected before goes out now. */
    fun start() {
        setMode(Mode.SEND)
        flush()
    }

    /**
     * Queues [event]. Returns true when the batch now waits for the options' delay (the caller's
     * retry interval was used), false when it went out at once or is still being collected.
     */
    fun send(event: T, urgent: Boolean, options: SendOptions): Boolean {
        val waits = synchronized(this) {
            pending.add(event)
            when {
                mode == Mode.COLLECT -> false
                urgent || pending.size >= options.batchSize -> null
                flushScheduled -> false
                else -> {
                    flushScheduled = true
                    true
                }
            }
        }
        when (waits) {
            null -> flush()
            true -> handler.postDelayed(flushTask, options.delayMs)
            false -> Unit
        }
        return waits == true
    }

    /** Sends the pending batch now; nothing goes out while collecting. */
    fun flush() {
        val batch = synchronized(this) {
            if (mode == Mode.COLLECT || pending.isEmpty()) return
            flushScheduled = false
            handler.removeCallbacks(flushTask)
            ArrayList(pending).also { pending.clear() }
        }
        batch.forEach { if (!enricher.isEnriched(it)) enricher.enrich(it) }
        statusListener.onEventsSent(batch, true, true)
    }
}
