package rxutils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/** Subscribes with each item and the error handed over on the main thread, where UI state is kept. */
fun <T : Any> Observable<T>.subscribeOnUi(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable =
    observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError)
