package ads.sdkinit

import android.os.Bundle
import app.activityresult.InitializationRunner
import io.reactivex.rxjava3.core.Observable as n_2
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
    private var cachedInit: n_2<Any>? = null

    override fun runInitialization(extras: Bundle): n_2<Any> {
        // the combined initializers run with their default extras
        return cachedInit ?: n_2.zip(initializers.map { it.runInitialization() }, {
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
