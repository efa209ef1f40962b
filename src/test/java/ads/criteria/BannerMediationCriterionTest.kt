package ads.criteria

import ads.autoopen.BannerValsaNorProvider
import app.experiments2.ExperimentSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/**
 * The main screen's banner slot runs the mediated banner controller when the in-house banner waterfall or MAX
 * banner mediation (any variant but A) is on; the Gravite bidder then sends the MAX experiment's bid floor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BannerMediationCriterionTest {

    private val settings = ExperimentSettings()
    private val maxCriterion = ApplovinBannersMediationV2Criterion(settings)
    private val criterion = BannerMediationCriterion(settings, maxCriterion)

    @Test
    fun bannersAreMediatedOnlyWhenTheWaterfallOrMaxV2IsOn() {
        assertFalse(criterion.isEnabled())

        settings.maxAdsBannersV2Experiment.rawAppSetting = RawAppSetting(
            "max_banner", mutableMapOf("id" to "B", "bid_floor" to 0.2), mutableMapOf("enabled" to true),
        )
        assertTrue(maxCriterion.isMaxMediationEnabled())
        assertTrue(criterion.isEnabled())
        assertEquals(0.2f, BannerValsaNorProvider(settings).getValsaNor(), 1e-6f)
    }

    @Test
    fun theInHouseWaterfallAloneTurnsMediationOn() {
        settings.bannerInHouseWaterfallV2.rawAppSetting = RawAppSetting(
            "banner_waterfall", mutableMapOf("id" to "A"), mutableMapOf("enabled" to true),
        )
        assertFalse(maxCriterion.isEnabled())
        assertTrue(criterion.isEnabled())
    }
}
