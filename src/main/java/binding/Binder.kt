package binding

import app.lifecycle3.ObserverRegistry
import app.store.StoreHandle
import iq.EventSource
import iq.ModelRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The app's stand-in for MVIKotlin's coroutine binder, which the controllers were written against: the flows bound in
 * a [BindScope] are collected while the lifecycle is between the two events of its [BinderLifecycleMode].
 */
enum class BinderLifecycleMode {
    CREATE_DESTROY,
    START_STOP,
    RESUME_PAUSE
}

/** Collects what [bind] wires up: each flow goes to its consumer. */
class BindScope internal constructor() {

    private val bindings = mutableListOf<suspend () -> Unit>()

    infix fun <T> Flow<T>.bindTo(consumer: suspend (T) -> Unit) {
        val flow = this
        bindings += { flow.collect { consumer(it) } }
    }

    infix fun <M> Flow<M>.bindToView(view: ModelRenderer<M>) = bindTo { view.render(it) }

    /** Sends each value of [flow] to [store] as an intent. */
    fun <T : Any> bindToStore(flow: Flow<T>, store: StoreHandle<T, *, *>) = flow bindTo { store.accept(it) }

    /** Hands each value of [flow] to [consumer]. */
    fun <T> bindToConsumer(flow: Flow<T>, consumer: suspend (T) -> Unit) = flow bindTo consumer

    /** The same as [bindToConsumer], under the name the app icon changer's controller calls. */
    fun <T> collect(flow: Flow<T>, consumer: suspend (T) -> Unit) = flow bindTo consumer

    /** Renders each model of [flow] on [view]. */
    fun <M> bindTo(flow: Flow<M>, view: ModelRenderer<M>) = flow bindToView view

    internal fun start(context: CoroutineContext): Job =
        CoroutineScope(context).launch { bindings.forEach { launch { it() } } }
}

/** Binds [block]'s flows for the span of [mode] on [lifecycle], running the consumers on [context]. */
fun bind(
    lifecycle: ObserverRegistry,
    mode: BinderLifecycleMode,
    context: CoroutineContext,
    block: BindScope.() -> Unit
) {
    val scope = BindScope().apply(block)
    var job: Job? = null
    val start = { if (job == null) job = scope.start(context) }
    val stop = {
        job?.cancel()
        job = null
    }
    lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
        override fun onCreate() = if (mode == BinderLifecycleMode.CREATE_DESTROY) start() else Unit
        override fun onStart() = if (mode == BinderLifecycleMode.START_STOP) start() else Unit
        override fun onResume() = if (mode == BinderLifecycleMode.RESUME_PAUSE) start() else Unit
        override fun onPause() = if (mode == BinderLifecycleMode.RESUME_PAUSE) stop() else Unit
        override fun onStop() = if (mode == BinderLifecycleMode.START_STOP) stop() else Unit
        override fun onDestroy() = if (mode == BinderLifecycleMode.CREATE_DESTROY) stop() else Unit
    })
}

/** A view's events as a flow: each collector subscribes to the view and lets go when it stops. */
val <Event> EventSource<Event>.events: Flow<Event>
    get() = callbackFlow {
        val disposable = subscribe(object : app.rx.Observer<Event> {
            override fun onNext(value: Event) {
                trySend(value)
            }

            override fun onComplete() {
                close()
            }
        })
        awaitClose { disposable.dispose() }
    }
