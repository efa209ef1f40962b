/*
 * Reports the Glide cache flag as on only when the ExoPlayer cache experiment is enabled and its
 * glideCacheEnabled setting is true.
 */
package app.menu.criteria

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.experiments3.ExoPlayerCacheConfig

class ExperimentFlagCriterion @Inject constructor(
    private val abExperimentsHelper: ExperimentSettings
) {

    private val experiments: ExoPlayerCacheConfig get() = abExperimentsHelper.exoPlayerGlideCacheExperiment

    val isEnabled: Boolean
        get() = experiments.isExpEnabled && experiments.glideCacheEnabled

}
