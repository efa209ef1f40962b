package noop

import app.activityresult.InitializationRunner
import android.os.Bundle
import io.reactivex.rxjava3.core.Observable
import rx.RxUtils

/**
 * For a network the project has no setup for: reports the SDK as ready at once, so requests that
 * wait on its init go ahead (and meet no fill) instead of waiting forever.
 */
class NoOpAdInitializer : InitializationRunner {
    override fun runInitialization(extras: Bundle): Observable<Any> = Observable.just(RxUtils.signal())
}
