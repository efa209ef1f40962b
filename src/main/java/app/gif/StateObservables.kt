package app.gif

import app.deviceid.KeyboardController
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.core.ObservableEmitter as o_2

/**
 * Each subscription adds its own listener to the keyboard.
 */
fun KeyboardController.observe(): n_2<Boolean> {
    return n_2.create {
        subscribe(this, it)
    }
}

private fun subscribe(keyboard: KeyboardController, emitter: o_2<Boolean>) {
    val listener =
        KeyboardController.Listener { isShown: Boolean, wasShown: Boolean, value: Int, oldValue: Int ->
            notifyValue(emitter, isShown, wasShown, value, oldValue)
        }
    keyboard.addListener(listener)
    // The block given to emitter.d removes this same listener instance.
    emitter.setCancellable {
        unsubscribe(keyboard, listener)
    }
}

private fun notifyValue(
    emitter: o_2<Boolean>,
    isShown: Boolean,
    wasShown: Boolean,
    value: Int,
    oldValue: Int
) {
    // Only isShown is forwarded; wasShown, value and oldValue are ignored.
    emitter.onNext(isShown)
}

private fun unsubscribe(keyboard: KeyboardController, listener: KeyboardController.Listener) {
    keyboard.removeListener(listener)
}
