/*
 * Exposes the IronSource native experiment's settings and turns its position string and interval
 * into AdsPositioningData. isEnabled combines the experiment flag with the ContentAdsCriterion
 * check.
 */
package ads.miteza.bidding

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import com.miteza.native_ad.AdsPositioningData
import promo2.ContentAdsCriterion

/**
 * критерий аукциона для нативного размещения в IronSource
 * */
open class NativeAdCriterion @Inject constructor(
    private val adsDisabledManager: ContentAdsCriterion,
    appExperimentsHelper: ExperimentSettings
) {
    private val positions = listOf(2)
    private val experiments = appExperimentsHelper.ironSourceNativeExperiment

    val appId: String get() = experiments.appId
    val priceFloor: Double get() = experiments.valsaNor
    val refreshInterval: Long get() = experiments.cacheSize
    val positionsString get() = experiments.fixedPositions
    val positionsInterval: Long get() = experiments.intervalPositions
    val isEnabled: Boolean get() = !adsDisabledManager.isAdsEnabled() && experiments.isExpEnabled
    fun createPositioningData() =
        AdsPositioningData(
            parsePositions(positionsString), positionsInterval.toInt()
        )

    /**
     * Splits on commas and parses each piece. Any single parse failure replaces the whole result
     * with the fallback listOf(2). For example, "1,4,7" gives [1, 4, 7], but "1, 4" fails on " 4"
     * and gives [2].
     */
    private fun parsePositions(string: String): List<Int> {
        return try {
            string.split(",").map { it.toInt() }
        } catch (ignore: Exception) {
            positions
        }
    }
}
