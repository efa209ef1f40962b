package adcriteria

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * Whether Prebid's user agent is made to match "fs", as the "prebid ua as in fs" experiment
 * turns on in variant B; read once when the network initializers are built.
 */
class PrebidUserAgentCriterion @Inject constructor(private val experiments: ExperimentSettings) {
    fun userAgentFs(): Boolean = experiments.prebidUserAgentMatchFs.isPrebidUaEnabled()
}
