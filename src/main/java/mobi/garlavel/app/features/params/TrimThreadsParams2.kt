/*
 * Holds the tunables of the android_trim_threads_2 feature, which is on by default. Each value is
 * read by its string key, with a literal or computed fallback.
 */
package mobi.garlavel.app.features.params

import app.executors.AppExecutors
import mobi.garlavel.app.settings.entities.FeatureParams

open class TrimThreadsParams2 : FeatureParams("android_trim_threads_2", true) {

    companion object {
        /**
         * Fallback for periodSec, 120 seconds, and reachable from outside through the companion
         * object.
         */
        const val DEFAULT_PERIOD_SEC = 120L
    }

    open val periodSec: Long by parameter("period_sec", DEFAULT_PERIOD_SEC)

    open val timeoutAllowed: Boolean by parameter("allow_threads_core_timeout", true)

    open val timeoutSec: Long by parameter("threads_timeout_sec", 10L)

    open val maxSizeAllowed: Boolean by parameter("allow_threads_max_size", true)

    /**
     * Falls back to the executors' maximum thread count, widened to Long to match the property
     * type.
     */
    open val threadPoolMaxSize: Long by parameter(
        "thread_pool_max_size",
        AppExecutors.getMaxThreads().toLong()
    )

    open val scheduledThreadPoolSizeMultiplier: Double by parameter("scheduled_thread_pool_size_multiplier", 1.0)
}
