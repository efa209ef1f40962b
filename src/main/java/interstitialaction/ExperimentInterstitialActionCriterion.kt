package interstitialaction

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * The interstitial-action experiment read each time: on when it is enabled and not in its control
 * variant A. Its config knows the variants A and B only, so an active experiment runs the first
 * variant and never the second to fourth.
 */
class ExperimentInterstitialActionCriterion @Inject constructor(
    private val experiments: ExperimentSettings
) : InterstitialActionCriterion {

    override fun isEnabled(): Boolean {
        val config = experiments.interstitialAction
        return config.isEnabled && config.isNotVariantA
    }

    override fun matchesFirst(): Boolean = isEnabled()

    override fun matchesSecond(): Boolean = false

    override fun matchesThird(): Boolean = false

    override fun matchesFourth(): Boolean = false
}
