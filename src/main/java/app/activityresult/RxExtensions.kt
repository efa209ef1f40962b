package app.activityresult

import p40.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import v40.Action
import v40.Consumer
import x40.Functions

/**
 * Both handlers are created once, on first use, and then shared.
 */
val errorLogger: ErrorLogger by lazy { ErrorLogger() }

val defaultConsumer: DefaultErrorConsumer by lazy { DefaultErrorConsumer() }

/**
 * By default values and completion are ignored, and errors go to the shared DefaultErrorConsumer.
 */
fun <T> Maybe<T>.subscribeMaybe(onSuccess: Consumer<in T> = Functions.emptyConsumer(), onError: Consumer<in Throwable> = defaultConsumer, onComplete: Action = Functions.EMPTY_ACTION): Disposable =
    subscribe(onSuccess, onError, onComplete)

fun <T> Observable<T>.subscribeObservable(onNext: Consumer<in T> = Functions.emptyConsumer(), onError: Consumer<in Throwable> = defaultConsumer, onComplete: Action = Functions.EMPTY_ACTION): Disposable =
    subscribe(onNext, onError, onComplete)

fun <T> Single<T>.subscribeSingle(onSuccess: Consumer<in T> = Functions.emptyConsumer(), onError: Consumer<in Throwable> = defaultConsumer): Disposable = subscribe(onSuccess, onError)
