package app.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler

/**
 * Runs the stream on [subscribeOn] and delivers it on [observeOn]; [onComplete] runs on the
 * working thread once the stream ends well, before completion reaches the observer.
 */
fun <T : Any> Observable<T>.withSchedulers(
    subscribeOn: Scheduler,
    observeOn: Scheduler,
    onComplete: () -> Unit = {},
): Observable<T> = subscribeOn(subscribeOn).doOnComplete(onComplete).observeOn(observeOn)
