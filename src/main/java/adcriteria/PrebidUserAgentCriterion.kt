package adcriteria

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * Whether Prebid sends the same user agent as the rest of the app ("prebid ua as in fs"
 * experiment, variant B); read once when the network initializers are built.
 */
class PrebidUserAgentCriterion @Inject constructor(private val experiments: ExperimentSettings) {
    fun userAgentFs(): Boolean = experiments.prebidUserAgentMatchFs.isPrebidUaEnabled()
}
