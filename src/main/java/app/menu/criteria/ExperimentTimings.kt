package app.menu.criteria

import app.experiments2.ExperimentSettings
import app.experiments3.ExoPlayerCacheConfig

class ExperimentTimings(
    private val abExperimentsHelper: ExperimentSettings
) {

    /**
     * Read again on every access, so each value below reflects the current experiment config.
     */
    private val experiments: ExoPlayerCacheConfig get() = abExperimentsHelper.getExoPlayerGlideCacheExperiment2()

    val shortTimeout: Long
        get() = experiments.getExoCacheDiskLimitKb2()

    val mediumTimeout: Long
        get() = experiments.getCacheOneVideoLimitKb2()

    val longTimeout: Long
        get() = experiments.getDownloadQueueFetchLimit2()

    val retryDelay: Long
        get() = experiments.getDownloadQueuePreFetchLimit2()

    val cacheDuration: Long
        get() = experiments.getExoRetriesCount2()

    /**
     * True only when the experiment and the exo cache flag are both on.
     */
    val isEnabled: Boolean
        get() = experiments.isExpEnabled && experiments.isExoCacheEnabled

}
