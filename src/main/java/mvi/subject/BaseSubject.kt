/*
 * Treats subscribe, dispose, emit and complete as events queued on a SerialConsumer, whose
 * callback onEvent applies each one to the observer map. Observers are stored in insertion order,
 * keyed by the disposable that subscribe returns. onComplete completes and disposes every observer
 * and sets the map to null. After that the subject is inactive, and each later subscriber is
 * completed and disposed as soon as its event is handled. Subclasses hook in through onSubscribed
 * and onEmit.
 */
package mvi.subject

import app.rx.Disposable
import app.rx.Observer
import app.rx.SerialConsumer

internal open class BaseSubject<T> : ObservableSubject<T> {
    private val events = SerialConsumer<Event<T>>(::onEvent)
    /**
     * Null means completed; LinkedHashMap makes values reach observers in the order they
     * subscribed.
     */
    private var observers: MutableMap<Disposable, Observer<T>>? = LinkedHashMap()

    /**
     * Emit [value] to all observers subscribed to this subject.
     */
    override fun onNext(value: T) {
        events.enqueue(Event.ValueEvent(value))
    }

    override fun subscribe(observer: Observer<in T>): Disposable {
        val disposable = Disposable {
            events.enqueue(Event.DisposeEvent(this))
        }
        // The disposable is returned at once, but the observer is added only when its
        // SubscribeEvent is handled.
        events.enqueue(Event.SubscribeEvent(observer, disposable))
        return disposable
    }

    protected open fun onSubscribed(observer: Observer<in T>) {
    }

    protected open fun onEmit(value: T) {
    }

    /**
     * True until the OnCompleteEvent is handled.
     */
    override val isActive: Boolean
        get() = observers != null

    // ---------------------------------------------
    // Implementation

    private fun removeObserver(disposable: Disposable) {
        observers?.remove(disposable)
    }

    /**
     * Each observer gets onComplete before its disposable is disposed, and then the map is
     * dropped.
     */
    private fun completeAll() {
        observers?.forEach { (disposable, observer) ->
            observer.onComplete()
            disposable.dispose()
        }
        observers = null
    }

    /**
     * If the subject is still active, it registers the observer and then calls onSubscribed. If it
     * has already completed, the observer is completed and disposed instead.
     */
    private fun addObserver(observer: Observer<T>, disposable: Disposable) {
        observers?.let { observers ->
            observers[disposable] = observer
            onSubscribed(observer)
        } ?: run {
            observer.onComplete()
            disposable.dispose()
        }
    }

    private fun emitValue(pendingValue: T) {
        // onEmit runs before any observer hears the value, so subclass state is already updated
        // when they do.
        onEmit(pendingValue)
        observers?.forEach { (_, observer) ->
            observer.onNext(pendingValue)
        }
    }

    private sealed class Event<out T> {
        object OnCompleteEvent : Event<Nothing>() {
            override fun equals(other: Any?): Boolean {
                return this === other || other is OnCompleteEvent
            }

            override fun hashCode(): Int {
                return -1525461462
            }

            override fun toString(): String {
                return "OnComplete"
            }
        }

        class DisposeEvent(val disposable: Disposable) : Event<Nothing>() {
        }

        class SubscribeEvent<T>(observer: Observer<in T>, val disposable: Disposable) :
            Event<T>() {
            /**
             * The cast lets one map type hold observers declared with Observer<in T>; they are
             * only ever given T values.
             */
            @Suppress("UNCHECKED_CAST")
            val observer = observer as Observer<T>
        }

        class ValueEvent<T>(val value: T) : Event<T>() {
        }
    }

    override fun onComplete() {
        events.enqueue(Event.OnCompleteEvent)
    }

    /**
     * The single place where events change state; each event kind maps to one private method.
     */
    private fun onEvent(event: Event<T>) {
        when (event) {
            is Event.SubscribeEvent<T> -> addObserver(event.observer, event.disposable)
            is Event.ValueEvent<T> -> emitValue(event.value)
            is Event.OnCompleteEvent -> completeAll()
            is Event.DisposeEvent -> removeObserver(event.disposable)
        }
    }
}
