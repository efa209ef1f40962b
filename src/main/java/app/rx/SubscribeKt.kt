package app.rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

/**
 * Subscribes an RxJava 2 stream with Kotlin lambdas passed by name (as CaptchaDialogObserver does);
 * the tree called it but lacked it. An error nobody handles goes to RxJavaPlugins, as with a bare subscribe.
 */
fun <T : Any> Observable<T>.subscribeKt(
    onError: (Throwable) -> Unit = { RxJavaPlugins.onError(OnErrorNotImplementedException(it)) },
    onComplete: () -> Unit = {},
    onNext: (T) -> Unit = {}
): Disposable = subscribe(Consumer { onNext(it) }, Consumer { onError(it) }, Action { onComplete() })
