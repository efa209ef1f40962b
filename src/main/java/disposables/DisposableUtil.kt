package disposables

/** Files in this package reach [rx.DisposableUtil] by this name. */
typealias DisposableUtil = rx.DisposableUtil

/** Disposes the receiver when there is one; a null or already disposed handle is left alone. */
fun io.reactivex.rxjava3.disposables.Disposable?.disposeSafely() = rx.DisposableUtil.dispose(this)
