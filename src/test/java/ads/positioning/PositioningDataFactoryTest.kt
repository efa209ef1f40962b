/*
 * Writes the comments waterfall setting into ExperimentSettings and reads
 * PositioningDataFactory.positioningData right after, so each configure call shows on the next
 * read.
 */
package ads.positioning

import app.experiments2.ExperimentSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** Native ads in the comments go at the positions the comments waterfall lists, or at position 2 when the list is unreadable. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PositioningDataFactoryTest {

    private val settings = ExperimentSettings()
    private val factory = PositioningDataFactory(settings)

    private fun configure(fixed: String) {
        // The setting takes the feature's own name, variant B, the given fixed list and an
        // interval of 6.
        settings.nativeCommentsInHouseWaterfallV2.rawAppSetting = RawAppSetting(
            settings.nativeCommentsInHouseWaterfallV2.name,
            mutableMapOf("id" to "B", "fixed" to fixed, "interval" to 6L),
            mutableMapOf("enabled" to true),
        )
    }

    @Test
    fun commentAdsGoAtTheConfiguredPositions() {
        configure("3,10")
        assertEquals(listOf(3, 10), factory.positioningData.fixedPositions)
        assertEquals(6, factory.positioningData.positionsInterval)

        configure("3,x")
        // One unreadable entry discards the whole list, not just that entry.
        assertEquals(listOf(2), factory.positioningData.fixedPositions)
    }
}
