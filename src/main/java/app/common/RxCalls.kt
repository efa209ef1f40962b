package app.common

import app.logging.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/*
 * Storage work of the view models off the main thread: a read whose result comes back on the
 * main thread, and a fire-and-forget write.
 */

/** Runs [callable] on the io scheduler; its result is delivered on the main thread. */
fun <T : Any> singleFromCallable(callable: () -> T): Single<T> =
    Single.fromCallable(callable)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

/** Runs [action] once on the io scheduler. */
fun runAction(action: () -> Unit): Disposable =
    Completable.fromAction(action).subscribeOn(Schedulers.io()).subscribe({}, { Logger.error(it) })
