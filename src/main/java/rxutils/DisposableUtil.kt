package rxutils

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Ends a running subscription that may not exist yet: presenters keep their current request as a
 * nullable field and drop it before starting the next one or when they go away.
 */
object DisposableUtil {

    @JvmStatic
    fun dispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    @JvmStatic
    fun isActive(disposable: Disposable?): Boolean = disposable != null && !disposable.isDisposed
}
