package rx

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Job

/**
 * Null-safe ends for subscriptions (RxJava 3 and 2) and coroutine jobs that the screens keep in
 * nullable fields, and a subscription tied to a lifecycle owner.
 */
object DisposableUtil {

    @JvmStatic
    fun dispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) disposable.dispose()
    }

    @JvmStatic
    fun dispose(disposable: io.reactivex.disposables.Disposable?) {
        if (disposable != null && !disposable.isDisposed) disposable.dispose()
    }

    @JvmStatic
    fun dispose(job: Job?) {
        job?.cancel()
    }

    @JvmStatic
    fun disposeOf(disposable: Disposable?) = dispose(disposable)

    @JvmStatic
    fun safeDispose(disposable: Disposable?) = dispose(disposable)

    @JvmStatic
    fun disposeSafely(disposable: Disposable?) = dispose(disposable)

    /** True while [disposable] exists and has not been disposed. */
    @JvmStatic
    fun isActive(disposable: Disposable?): Boolean = disposable != null && !disposable.isDisposed

    /** Disposes [disposable] when [owner] is destroyed. */
    @JvmStatic
    fun bindToLifecycle(disposable: Disposable, owner: LifecycleOwner): Disposable {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                dispose(disposable)
            }
        })
        return disposable
    }
}
