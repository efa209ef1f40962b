package app.rxutil

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Disposes a subscription that may be null or already gone, so callers can drop a handle without
 * checking it first.
 */
fun Disposable?.safeDispose() {
    if (this != null && !isDisposed) {
        dispose()
    }
}
