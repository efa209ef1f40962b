/*
 * Builds ReviewEligibility over real AppPreferences and an ExperimentSettings whose store-review
 * setting is replaced by hand, then changes preference values between calls to canShowReview. The
 * variant helper sets the experiment's id along with a first-run threshold of 3 and a delay of 2
 * days. The case then moves the cold-start count and the last-viewed time across each limit in
 * turn.
 */
package app.review

import app.experiments2.ExperimentSettings
import app.prefs.AppPreferences
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting
import java.util.concurrent.TimeUnit

/** The in-app review gate: store-review variant B, enough cold starts, and the cooldown since the last review. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReviewEligibilityTest {
    /**
     * initPrefs runs inside runBlocking so the preferences are loaded before ReviewEligibility
     * reads them.
     */
    private val prefs = AppPreferences.init(RuntimeEnvironment.getApplication(), Gson())
        .also { runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) } }
    private val settings = ExperimentSettings()
    private val eligibility = ReviewEligibility(prefs, settings)

    private fun variant(id: String) {
        // Replacing rawAppSetting swaps the id and both numbers at once, with the setting marked
        // enabled.
        settings.storeReviewsExperiment.rawAppSetting = RawAppSetting(
            "2021_01_15_store_reviews",
            mutableMapOf("id" to id, "first_run_rate" to 3L, "run_delay_days" to 2L),
            mutableMapOf("enabled" to true),
        )
    }

    @Test
    fun reviewNeedsVariantBColdStartsAndTheCooldown() {
        // A count of 3 meets first_run_rate 3, so from here only the variant and the cooldown
        // decide.
        prefs.putLong2("mobi.garlavel.app.Prefs.PREF_APP_COLD_START_COUNT", 3L)
        variant("A")
        assertFalse(eligibility.canShowReview())

        variant("B")
        assertTrue(eligibility.canShowReview()) // never viewed before

        prefs.putLong2("mobi.garlavel.app.Prefs.PREF_LAST_IN_APP_REVIEW_VIEWED", System.currentTimeMillis())
        assertFalse(eligibility.canShowReview()) // inside the two-day cooldown

        // Three days ago is past the run_delay_days of 2, so the review is allowed again.
        prefs.putLong2(
            "mobi.garlavel.app.Prefs.PREF_LAST_IN_APP_REVIEW_VIEWED",
            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)
        )
        assertTrue(eligibility.canShowReview())

        // The cooldown has passed, yet dropping cold starts to 2, one under first_run_rate, is
        // enough on its own to block the review.
        prefs.putLong2("mobi.garlavel.app.Prefs.PREF_APP_COLD_START_COUNT", 2L)
        assertFalse(eligibility.canShowReview())
    }
}
