/*
 * Checks two experiments before and after a fetched setting is assigned. CyveRoExperiment's
 * comment_thumb_mode moves from WITH_THUMB to WITHOUT_THUMB when id C arrives.
 * BannerWaterfallExperiment's waterfallValsaNor reads 0.0 until its banner_waterfall parameter
 * gives a value.
 */
package app.experiments3

import app.thumb.ThumbMode
import org.junit.Assert.assertEquals
import org.junit.Test
import settings.raw.RawAppSetting

class ExperimentDefaultsTest {

    private fun fetched(name: String, params: Map<String, Any>) =
        RawAppSetting(name, params.toMutableMap(), mutableMapOf("enabled" to true))

    @Test
    fun staticDefaultVariantHoldsUntilTheConfigAssignsAnother() {
        val experiment = CyveRoExperiment()
        assertEquals(ThumbMode.WITH_THUMB, experiment.comment_thumb_mode)

        experiment.rawAppSetting = fetched("2020_10_29_trending_comments", mapOf("id" to "C"))
        assertEquals(ThumbMode.WITHOUT_THUMB, experiment.comment_thumb_mode)
    }

    @Test
    fun waterfallFloorIsReadFromItsParameterOrZero() {
        val experiment = BannerWaterfallExperiment()
        // A delta of 0.0 asks for an exact match, which holds because the value is read as given,
        // not computed.
        assertEquals(0.0, experiment.waterfallValsaNor, 0.0)

        // The setting takes its name from experiment.name, so it matches the name the experiment
        // reads under.
        experiment.rawAppSetting = fetched(experiment.name, mapOf("banner_waterfall" to 1.5))
        assertEquals(1.5, experiment.waterfallValsaNor, 0.0)
    }
}
