/*
 * Turns KeyboardController callbacks into an Observable of keyboard visibility. Each subscription
 * adds its own listener, and disposing the subscription removes that listener through
 * setCancellable.
 */
package app.gif

import app.deviceid.KeyboardController
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

fun KeyboardController.observe(): Observable<Boolean> {
    return Observable.create {
        subscribe(this, it)
    }
}

private fun subscribe(keyboard: KeyboardController, emitter: ObservableEmitter<Boolean>) {
    val listener =
        KeyboardController.Listener { isShown: Boolean, wasShown: Boolean, value: Int, oldValue: Int ->
            notifyValue(emitter, isShown, wasShown, value, oldValue)
        }
    keyboard.addListener(listener)
    emitter.setCancellable {
        unsubscribe(keyboard, listener)
    }
}

private fun notifyValue(
    emitter: ObservableEmitter<Boolean>,
    isShown: Boolean,
    wasShown: Boolean,
    value: Int,
    oldValue: Int
) {
    // Only isShown is emitted. The previous state and both values are dropped, so repeated equal
    // states each produce an emission.
    emitter.onNext(isShown)
}

private fun unsubscribe(keyboard: KeyboardController, listener: KeyboardController.Listener) {
    keyboard.removeListener(listener)
}
