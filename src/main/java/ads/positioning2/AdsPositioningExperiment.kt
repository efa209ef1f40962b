/*
 * Reads ad placement values from the maxNativeMediationComments experiment settings again on every
 * access, and builds AdsPositioningData from that experiment's fixed position list and interval.
 */
package ads.positioning2

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import com.miteza.native_ad.AdsPositioningData

class AdsPositioningExperiment @Inject constructor(private val abExperimentsHelper: ExperimentSettings) {

    companion object {

        private val fallbackPositions = listOf(2, 6, 7)
    }

    val format get() = abExperimentsHelper.maxNativeMediationComments.adUnit

    val ratio get() = abExperimentsHelper.maxNativeMediationComments.valsaNor

    val layout get() = abExperimentsHelper.maxNativeMediationComments.sdkKey

    val isEnabled get() = abExperimentsHelper.maxNativeMediationComments.isNotVariantA

    fun getPositioningData() = AdsPositioningData(
        parsePositions(abExperimentsHelper.maxNativeMediationComments.fixedPositions),
        abExperimentsHelper.maxNativeMediationComments.intervalPositions.toInt()
    )

    /**
     * Splits a comma-separated list such as "2,6,7" into [2, 6, 7]; if any entry fails toInt,
     * including an empty string or a spaced one like "2, 6", the whole list falls back to [2, 6,
     * 7].
     */
    private fun parsePositions(positions: String): List<Int> {
        return try {
            positions.split(",").map { it.toInt() }
        } catch (e: Exception) {
            fallbackPositions
        }
    }
}
