/*
 * Turns a ConnectivityMonitor's listener callbacks into an RxJava Observable of connection flags.
 * Each subscription registers its own listener, and disposing the subscription removes that same
 * listener from the monitor.
 */
package app.connectivity

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

fun ConnectivityMonitor.observe(): Observable<Boolean> {
    return Observable.create { emitter -> subscribe(this, emitter) }
}

private fun subscribe(monitor: ConnectivityMonitor, emitter: ObservableEmitter<Boolean>) {
    // The lambda is kept in a local so the cancellable removes exactly this instance.
    val listener = { isConnected: Boolean -> emitValue(emitter, isConnected) }
    monitor.addListener(listener)
    emitter.setCancellable { unsubscribe(monitor, listener) }
}

private fun emitValue(emitter: ObservableEmitter<Boolean>, isConnected: Boolean) {
    emitter.onNext(isConnected)
}

private fun unsubscribe(monitor: ConnectivityMonitor, listener: (Boolean) -> Unit) {
    monitor.removeListener(listener)
}
