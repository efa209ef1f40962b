/*
 * Subscribe helpers for Maybe, Observable and Single that default success and completion callbacks
 * to no-ops and errors to a shared lazily created DefaultErrorConsumer, so callers pass only the
 * handlers they care about. Each returns the Disposable from the underlying subscribe so callers
 * can cancel it.
 */
package app.activityresult

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions

val errorLogger: ErrorLogger by lazy { ErrorLogger() }

/**
 * Built on the first call that falls back to the default onError, then reused by every later
 * subscription.
 */
val defaultConsumer: DefaultErrorConsumer by lazy { DefaultErrorConsumer() }

fun <T : Any> Maybe<T>.subscribeMaybe(onSuccess: Consumer<in T> = Functions.emptyConsumer(), onError: Consumer<in Throwable> = defaultConsumer, onComplete: Action = Functions.EMPTY_ACTION): Disposable =
    subscribe(onSuccess, onError, onComplete)

fun <T : Any> Observable<T>.subscribeObservable(onNext: Consumer<in T> = Functions.emptyConsumer(), onError: Consumer<in Throwable> = defaultConsumer, onComplete: Action = Functions.EMPTY_ACTION): Disposable =
    subscribe(onNext, onError, onComplete)

fun <T : Any> Single<T>.subscribeSingle(onSuccess: Consumer<in T> = Functions.emptyConsumer(), onError: Consumer<in Throwable> = defaultConsumer): Disposable = subscribe(onSuccess, onError)
