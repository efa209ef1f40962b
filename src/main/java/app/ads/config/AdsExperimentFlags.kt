/*
 * Reports whether each of four interstitial on-start bidding experiments is enabled. Each
 * experiment config is fetched from ExperimentSettings through a getter, and its enabled state is
 * stored in a lazy value the first time it is asked for. isAnyEnabled combines the four flags.
 */
package app.ads.config

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.experiments3.BiddingConfig
import app.experiments3.PrebidConfig
import app.experiments3.PrebidSlotConfig
import app.experiments3.PrebidSlotConfigAlt
import app.util2.lazyNone

class AdsExperimentFlags @Inject constructor(
    private val experimentsHelper: ExperimentSettings
) {

    // Each flag is read from its experiment once and then cached.
    private val firstFlag = lazyNone {
        isFirstExpEnabled(this)
    }
    private val secondFlag = lazyNone {
        isSecondExpEnabled(this)
    }
    private val thirdFlag = lazyNone { isThirdExpEnabled(this) }
    private val fourthFlag = lazyNone { isFourthExpEnabled(this) }

    /**
     * These getters re-read ExperimentSettings on every access, but only the first read per flag
     * counts, because the lazy values cache it.
     */
    private val firstExperiment: PrebidSlotConfig
        get() = experimentsHelper.amazonInterstitialStaticOnStartBiddingExperiment

    private val secondExperiment: PrebidSlotConfigAlt
        get() = experimentsHelper.amazonInterstitialVideoOnStartBiddingExperiment

    private val thirdExperiment: PrebidConfig
        get() = experimentsHelper.facebookInterstitialOnStartBiddingExperiment

    private val fourthExperiment: BiddingConfig
        get() = experimentsHelper.nimbusInterstitialOnStartBiddingExperiment

    /**
     * Takes the instance as an explicit argument because it is called from inside the lazy
     * initializer above.
     */
    private fun isFirstExpEnabled(self: AdsExperimentFlags): Boolean {
        return self.firstExperiment.isExpEnabled
    }

    private fun isSecondExpEnabled(self: AdsExperimentFlags): Boolean {
        return self.secondExperiment.isExpEnabled
    }

    /**
     * The third and fourth configs expose isExpEnabled as a function, while the first two expose
     * it as a property.
     */
    private fun isThirdExpEnabled(self: AdsExperimentFlags): Boolean {
        return self.thirdExperiment.isExpEnabled()
    }

    private fun isFourthExpEnabled(self: AdsExperimentFlags): Boolean {
        return self.fourthExperiment.isExpEnabled()
    }

    fun isFirst(): Boolean {
        return firstFlag.value
    }

    fun isSecond(): Boolean {
        return secondFlag.value
    }

    fun isThird(): Boolean {
        return thirdFlag.value
    }

    fun isFourth(): Boolean {
        return fourthFlag.value
    }

    /**
     * Checks stop at the first true result in the order first, second, fourth, third. Any flag
     * after that stays unread and uncached.
     */
    fun isAnyEnabled(): Boolean {
        return isFirst() || isSecond() || isFourth() || isThird()
    }

}
