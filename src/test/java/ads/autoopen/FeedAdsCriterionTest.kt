package ads.autoopen

import app.experiments2.ExperimentSettings
import app.shorts.ShortsVisibilityChecker
import mobi.garlavel.app.features.ShortsCriterion
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** Feed ads show only outside the shorts apps and while the no-hide-banner experiment is on its control variant. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedAdsCriterionTest {

    @Test
    fun feedAdsFollowTheFlavourAndTheNoHideBannerExperiment() {
        val settings = ExperimentSettings()
        // This build's flavour is a shorts app: no feed ads whatever the experiment says.
        val shorts = ShortsCriterion()
        assertFalse(FeedAdsCriterion(settings, ShortsVisibilityChecker(shorts), shorts).shouldShowFeedAds())

        // A classic-gallery build whose shorts are not hidden.
        val classic = object : ShortsCriterion() { override fun isEnabled() = false }
        val visible = object : ShortsVisibilityChecker(classic) { override fun isShortsHidden() = false }
        val criterion = FeedAdsCriterion(settings, visible, classic)
        assertTrue(criterion.shouldShowFeedAds())

        settings.noHideBannerExperiment.rawAppSetting =
            RawAppSetting("2024_08_28_no_hide_banner", mutableMapOf("id" to "B"), mutableMapOf("enabled" to true))
        assertFalse(criterion.shouldShowFeedAds())
    }
}
