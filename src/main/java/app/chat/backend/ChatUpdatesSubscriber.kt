package app.chat.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Subscribes a screen to a stream of chat request results: a successful result goes to onSuccess,
 * a failed one and an error of the stream itself both go to onError, so the screen handles a
 * refusal and a lost connection alike.
 */
object ChatUpdatesSubscriber {

    @JvmStatic
    fun <T> subscribe(source: Observable<ChatCreationResult<T>>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        source.subscribe({ result ->
            if (result.isSuccess) onSuccess(resultValue(result)) else onError(resultFailure(result))
        }, { onError(it) })

    @JvmStatic
    fun <T> subscribeWithResult(source: Observable<ChatCreationResult<T>>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        subscribe(source, onSuccess, onError)
}
