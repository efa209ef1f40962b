package rxutils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import rx.doOnNextWith

/**
 * A step with a side effect on its own thread: the login result is saved into the session on the
 * main thread, and the account is then loaded on io (LoginResultProcessor).
 */
object RxUtils {

    @JvmStatic
    fun <T : Any> processOn(source: Observable<T>, actionScheduler: Scheduler, continueScheduler: Scheduler, action: (T) -> Unit): Observable<T> =
        source.doOnNextWith(actionScheduler, continueScheduler, action)
}
