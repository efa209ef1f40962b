/*
 * Exposes five Long values read directly from the ExoPlayer cache experiment config, each under a
 * different name from its source field, plus an enabled flag.
 */
package app.menu.criteria

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.experiments3.ExoPlayerCacheConfig

class ExperimentTimings @Inject constructor(
    private val abExperimentsHelper: ExperimentSettings
) {

    /**
     * Re-fetched from abExperimentsHelper on every access rather than stored.
     */
    private val experiments: ExoPlayerCacheConfig get() = abExperimentsHelper.exoPlayerGlideCacheExperiment

    val shortTimeout: Long
        get() = experiments.exoCacheDiskLimitKb

    val mediumTimeout: Long
        get() = experiments.cacheOneVideoLimitKb

    val longTimeout: Long
        get() = experiments.downloadQueueFetchLimit

    val retryDelay: Long
        get() = experiments.downloadQueuePreFetchLimit

    val cacheDuration: Long
        get() = experiments.exoRetriesCount

    /**
     * True only when both the experiment and its exoCacheEnabled setting are on.
     */
    val isEnabled: Boolean
        get() = experiments.isExpEnabled && experiments.exoCacheEnabled

}
