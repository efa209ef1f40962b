/*
 * Builds ProfileContentFilter from an ExperimentChecker over ExperimentSettings and a
 * ShortsCriterion, then checks visibleTypes. With a plain ShortsCriterion only MEMES is shown.
 * With one whose isEnabled is false, the full tab list shows. Turning on the guests-screen-delete
 * experiment at variant B then removes just GUESTS and keeps the order.
 */
package app.profile

import app.experiments2.ExperimentSettings
import app.guests.ExperimentChecker
import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.app.features.ShortsCriterion
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The profile tabs each build and experiment shows, as the profile screen builds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileContentFilterTest {
    private val settings = ExperimentSettings()
    /**
     * Subclass that forces isEnabled to false, so the filter takes the non-shorts path whatever
     * the build sets.
     */
    private val classicGallery = object : ShortsCriterion() {
        override fun isEnabled() = false
    }

    private fun guestsScreenDeleted() {
        // Sets the raw setting in place, at variant B and enabled, on the same settings object the
        // checker reads, so only filters built afterwards see GUESTS removed.
        settings.mGuestsScreenDeleteExperiment.rawAppSetting = RawAppSetting(
            ABExperimentNames.GUESTS_SCREEN_DELETE,
            mutableMapOf<String, Any>("id" to "B"),
            mutableMapOf<String, Any>("enabled" to true),
        )
    }

    @Test
    fun theShortsAppShowsOnlyThePostsTab() {
        val filter = ProfileContentFilter(ExperimentChecker(settings), ShortsCriterion())

        assertEquals(listOf(ProfileTab.MEMES), filter.visibleTypes)
    }

    @Test
    fun aProjectWithoutPremiumShowsSmilesNotLikesAndTheExperimentTakesGuestsAway() {
        // The build's project config (xShorts) has premium off: smiles, not likes.
        val before = ProfileContentFilter(ExperimentChecker(settings), classicGallery).visibleTypes
        assertEquals(
            listOf(ProfileTab.MEMES, ProfileTab.SMILES, ProfileTab.COMMENTS, ProfileTab.ACTIVITY, ProfileTab.GUESTS, ProfileTab.VIEWED),
            before
        )

        guestsScreenDeleted()
        val after = ProfileContentFilter(ExperimentChecker(settings), classicGallery).visibleTypes
        assertEquals(before - ProfileTab.GUESTS, after)
    }
}
