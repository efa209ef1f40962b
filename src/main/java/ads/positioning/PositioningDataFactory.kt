/*
 * Builds comment-section ad positioning from the comments in-house waterfall experiment,
 * re-reading it on each access to positioningData. Fixed positions come from a comma-separated
 * string, parsed with a fallback of [2], and the interval comes from calling toInt() on the
 * interval value.
 */
package ads.positioning

import app.experiments2.ExperimentSettings
import com.miteza.native_ad.AdsPositioningData
import javax.inject.Inject

class PositioningDataFactory @Inject constructor(garlaVelAppExperimentsHelper: ExperimentSettings) {
    private val experimentsHelper: ExperimentSettings = garlaVelAppExperimentsHelper

    val positioningData: AdsPositioningData
        get() {
            return AdsPositioningData(
                parseIntList(experimentsHelper.nativeCommentsInHouseWaterfallV2.fixedPositions),
                experimentsHelper.nativeCommentsInHouseWaterfallV2.intervalPositions.toInt()
            )
        }

    // Falls back to a single position 2 when the value can't be parsed
    private fun parseIntList(value: String): List<Int> {
        // Any unparsable element, for example in "3,x", discards the whole list rather than only
        // that entry.
        return try {
            value
                .split(",")
                .map {
                    it.toInt()
                }
        } catch (ignored: Exception) {
            listOf(2)
        }
    }
}
