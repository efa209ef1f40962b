package rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Small Rx helpers the app's streams share: the placeholder item for "something happened"
 * streams (RxJava takes no nulls), adding subscriptions to a composite, and the signal that an
 * SDK finished starting.
 */
object RxUtils {

    /** The one item signal streams carry. */
    private val SIGNAL: Any = Unit

    private val initCompleted = BehaviorSubject.create<Any>()

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> emptyValue(): T = SIGNAL as T

    @JvmStatic
    fun <T> emptyItem(): T = emptyValue()

    @JvmStatic
    fun <T> stubValue(): T = emptyValue()

    @JvmStatic
    fun <T> signal(): T = emptyValue()

    /** Adds [disposable] to [container] and returns it. */
    @JvmStatic
    fun addTo(disposable: Disposable, container: CompositeDisposable): Disposable {
        container.add(disposable)
        return disposable
    }

    @JvmStatic
    fun addDisposable(disposable: Disposable, container: CompositeDisposable): Disposable = addTo(disposable, container)

    @JvmStatic
    fun <T : Any> fromList(items: List<T>): Observable<T> = Observable.fromIterable(items)

    /** Marks the SDK start as done (on success and on failure alike). */
    @JvmStatic
    fun onInitCompleted() {
        initCompleted.onNext(SIGNAL)
    }

    /** Emits once the start is done, at once if it already is. */
    @JvmStatic
    fun initCompleted(): Observable<Any> = initCompleted.take(1)
}

/**
 * Runs [action] for each item on [actionScheduler] and hands the item on downstream on
 * [continueScheduler] (the session loader stores the account on the main thread, then goes on on io).
 */
fun <T : Any> Observable<T>.doOnNextWith(
    actionScheduler: Scheduler,
    continueScheduler: Scheduler,
    action: (T) -> Unit,
): Observable<T> = observeOn(actionScheduler).doOnNext { action(it) }.observeOn(continueScheduler)
