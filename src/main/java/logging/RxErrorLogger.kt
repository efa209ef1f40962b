package logging

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Fire-and-forget subscriptions whose failure only needs a log line (a cache write after a failed
 * send): callers bring it in scope with `with(RxErrorLogger) { … }`.
 */
object RxErrorLogger {

    fun Completable.subscribeLogged(): Disposable = subscribe({ }, { ErrorLogger.log(it) })
}
