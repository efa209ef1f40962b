package rxextensions

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import logging.ErrorLogger

/**
 * Subscribes a screen's stream so that an error never goes unhandled to RxJava's global handler:
 * without an [onError] it is logged.
 */
fun <T : Any> Observable<T>.subscribeSafely(
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit = { ErrorLogger.log(it) }
): Disposable = subscribe({ onNext(it) }, { onError(it) })
