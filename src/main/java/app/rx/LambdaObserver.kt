/*
 * Adapts two optional callbacks to Observer, forwarding each event and skipping events whose
 * callback is null.
 */
package app.rx

internal class LambdaObserver<T>(
    private val onCompleteCallback: (() -> Unit)?,
    private val onNextCallback: ((T) -> Unit)?
) : Observer<T> {

    override fun onNext(value: T) {
        onNextCallback?.invoke(value)
    }

    override fun onComplete() {
        onCompleteCallback?.invoke()
    }
}
