package ads.sdkinit

import android.os.Bundle
import app.activityresult.InitializationRunner
import io.reactivex.rxjava3.core.Observable
import rx.RxUtils

/**
 * A class for combining several [InitializationRunner]s.
 * The result is emitted when all initializers which this instance consists of have emitted.
 */
class CombinedInitializer(
        private val initializers: List<InitializationRunner>
): InitializationRunner {

    /**
     * Once set, every later call returns this stream and the initializers are not run again.
     */
    private var cachedInit: Observable<Any>? = null

    override fun runInitialization(extras: Bundle): Observable<Any> {
        // the combined initializers run with their default extras
        return cachedInit ?: Observable.zip(initializers.map { it.runInitialization() }, {
            // The individual results are discarded; the combined value is always this empty value.
            RxUtils.emptyValue()
        })
                .replay(1)
                .autoConnect()
                .apply {
                    cachedInit = this
                }
    }
}
