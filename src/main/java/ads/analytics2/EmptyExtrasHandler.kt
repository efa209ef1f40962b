package ads.analytics2

import android.os.Bundle
import app.activityresult.InitializationRunner
import io.reactivex.rxjava3.core.Observable

/**
 * Initialization runner that will complete immediately since it does not do anything.
 */
internal class EmptyExtrasHandler : InitializationRunner {

    override fun runInitialization(extras: Bundle): Observable<Any> {
        // Emits no items and completes at once, whatever the extras hold.
        return Observable.empty()
    }
}
