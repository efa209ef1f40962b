package ads.autoopen

import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * The feed's MAX bidding ad unit from the fcBiddingMax experiment: when it is on, native ads come
 * from this one unit (and its placement) instead of the waterfall's own.
 */
class FcBiddingMaxManager @Inject constructor(private val experimentSettings: ExperimentSettings) {

    private val experiment
        get() = experimentSettings.fcBiddingMaxExperiment

    /** On for any variant but A, and only with a unit to ask. */
    val isEnabled: Boolean
        get() = experiment.isNotVariantA() && experiment.nativeAdUnit.isNotEmpty()

    val adUnitId: String
        get() = experiment.nativeAdUnit

    /** The unit stands for the placement in the feed's ad requests. */
    val placement: String
        get() = experiment.nativeAdUnit

    val isMaxNativeViewFixEnabled: Boolean
        get() = isEnabled && experiment.isNativeViewFixEnabled
}
