package app.mvi.utils

import android.os.Looper

/**
 * The stores change state and deliver to views only on the main thread; a call from another
 * thread is a programming error caught here.
 */
fun assertOnMainThread() {
    check(Looper.myLooper() == Looper.getMainLooper()) {
        "Expected to be called on the main thread, was ${Thread.currentThread().name}"
    }
}
