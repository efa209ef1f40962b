/*
 * Builds an Observer from lambdas that both default to null, meaning that event is skipped.
 */
package app.rx

object Observers {

    fun <T> create(onComplete: (() -> Unit)? = null, onNext: ((T) -> Unit)? = null): Observer<T> {
        return LambdaObserver(onComplete, onNext)
    }
}
