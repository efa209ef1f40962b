package p.haeg.adapters

import java.util.Collections
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * A simple event bus for managing event-specific subscriptions and posting events with optional data.
 * Supports functional subscription, unsubscription, and safe event propagation.
 */
class EventBus(private val coroutineScope: CoroutineScope) {

    /**
     * Map of event types to their subscribed callbacks.
     */
    private val subscribers = ConcurrentHashMap<AdEventType, MutableSet<(Any?) -> Unit>>()

    private val directResponseSubscribers = ConcurrentHashMap<AdEventType, MutableList<(Any?) -> Any?>>()

    private val jobs = ConcurrentHashMap<AdEventType, MutableList<Job>>()

    /**
     * Subscribes a functional listener to the specified event type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> subscribe(event: AdEventType, callback: (T) -> Unit) {
        // Type erasure means this cast does not fail here; a mismatched data type fails later when
        // the callback runs, and invokeSafely logs it.
        BackgroundExecutor.runSafely {
            callback as (Any?) -> Unit
        }?.let { castedCallback ->
            val set = subscribers.getOrPut(event) { Collections.synchronizedSet(LinkedHashSet()) }
            // A set stores the same lambda instance only once, and unsubscribe must pass that same
            // instance to remove it.
            set.add(castedCallback)
        }
    }

    /**
     * Unsubscribes a functional listener from the specified event type.
     */
    fun <T> unsubscribe(event: AdEventType, callback: ((T) -> Unit)?) {
        subscribers[event]?.remove(callback)
    }

    fun subscribeData(data: EventListener<*>?) {
        data?.let {
            it.callback?.let { callback ->
                subscribe(it.event, callback)
            }
        }
    }

    fun unsubscribeData(data: EventListener<*>?) {
        data?.let {
            unsubscribe(data.event, data.callback)
            // The listener is cleared only after unsubscribing, because unsubscribing needs its
            // callback.
            data.clear()
        }
    }

    /**
     * Subscribes to events using typed [EventListener] wrappers
     */
    fun subscribeDataList(data: List<EventListener<*>>) {
        data.forEach { eventData ->
            eventData.callback?.let {
                subscribe(eventData.event, it)
            }
        }
    }

    /**
     * Unsubscribes from events using typed [EventListener] wrappers
     */
    fun unsubscribeDataList(data: List<EventListener<*>>) {
        data.forEach { eventData ->
            unsubscribe(eventData.event, eventData.callback)
            eventData.clear()
        }
    }

    /**
     * Posts an event to all subscribers registered for the given type.
     */
    fun post(event: AdEventType, data: Any?) {
        postWithCallback(event, data) {}
    }

    /**
     * Posts an event to all subscribers registered for the given type.
     * Invokes [callback] once all notifications have completed, or at once if there are no subscribers.
     */
    @Synchronized
    fun postWithCallback(event: AdEventType, data: Any?, callback: () -> Unit) {
        var current: Set<(Any?) -> Unit>? = subscribers[event]
        // With no subscribers, the callback runs at once on the caller's thread, not inside the
        // scope.
        if (current.isNullOrEmpty()) {
            callback()
            return
        }
        // Copy the subscriber set so that subscribing or unsubscribing during dispatch does not
        // change who receives this post.
        current = current.toSet()

        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val tasks = Collections.synchronizedList(LinkedList<Deferred<Unit>>())

            current.forEach { eventFunc ->
                addAsyncSubscriber(eventFunc, data, tasks)
            }

            // Jobs are registered only after every task has started, so processEventsThen can wait
            // on all of them.
            addJobs(event, tasks)

            tasks.awaitAll()
        }.apply {
            // This also fires if the launch is cancelled, so the callback still runs after reset.
            invokeOnCompletion {
                callback()
            }
        }
    }

    private fun CoroutineScope.addAsyncSubscriber(
        eventFunc: (Any?) -> Unit,
        data: Any?,
        tasks: MutableList<Deferred<Unit>>
    ) {
        runCatching {
            val task = async {
                ensureActive()
                invokeSafely(eventFunc, data)
            }
            tasks.add(task)
        }.onFailure {
            // Rethrow cancellation so it reaches the coroutine machinery; only other failures are
            // logged.
            if (it is CancellationException) throw it
            ErrorLogger.log(it)
        }
    }

    /**
     * Tracks the jobs of the given tasks under [event] until each of them completes.
     */
    private fun addJobs(
        event: AdEventType,
        tasks: MutableList<Deferred<Unit>>
    ) {
        jobs.getOrPut(event) { Collections.synchronizedList(LinkedList()) }.apply {
            tasks.forEach { task ->
                this.add(task.job)
                // Each job removes itself when it finishes, so the list holds only unfinished
                // work.
                task.invokeOnCompletion {
                    remove(task.job)
                }
            }
        }
    }

    private fun invokeSafely(eventFunc: (Any?) -> Unit, data: Any?) {
        runCatching { eventFunc(data) }.onFailure {
            // A failing subscriber is logged and does not stop the other subscribers.
            if (it is CancellationException) throw it
            ErrorLogger.log(it)
        }
    }

    /**
     * Waits for all pending jobs of the given events, then invokes [callback].
     */
    fun processEventsThen(events: Array<AdEventType>, callback: () -> Unit) {
        if (events.isEmpty()) {
            callback.invoke()
            return
        }

        // Only jobs present now are awaited; events posted after this call are not included.
        val pendingJobs = LinkedList<Job>()
        for (event in events) {
            val job = jobs[event]
            if (job != null) pendingJobs.addAll(job)
        }

        if (pendingJobs.isEmpty()) {
            callback.invoke()
            return
        }
        coroutineScope.launch {
            ensureActive()
            pendingJobs.joinAll()
        }.apply {
            invokeOnCompletion {
                callback.invoke()
            }
        }
    }

    fun clearDirectSubscribers() {
        // The lists are emptied, but their event keys stay in the map.
        directResponseSubscribers.forEach { (_, list) -> list.clear() }
        subscribers.clear()
    }

    fun cancelPendingJobs() {
        jobs.forEach { (_, jobList) ->
            synchronized(jobList) { jobList.toList() }.forEach { job ->
                job.cancel()
            }
            jobList.clear()
        }
        jobs.clear()
    }

    fun clearSubscribers() {
        subscribers.forEach { (_, list) ->
            list.clear()
        }
        subscribers.clear()
        clearDirectSubscribers()
    }

    @Synchronized
    fun reset() {
        // Failures during reset are swallowed, and subscribers are removed before pending jobs are
        // cancelled.
        runCatching {
            clearSubscribers()
            cancelPendingJobs()
        }
    }
}
