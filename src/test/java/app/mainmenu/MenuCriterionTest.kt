/*
 * Checks MenuCriterion against a MenuChannelsExperiment whose fetched setting is injected
 * directly. Variant B turns on the new menu and isZenmeLinEnabled and exposes the onboarding video
 * URL. Variant A, or a switched-off experiment, keeps the old menu, and with both channel lists
 * off the new menu stays but isZenmeLinEnabled drops.
 */
package app.mainmenu

import app.experiments3.MenuChannelsExperiment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import settings.raw.RawAppSetting

class MenuCriterionTest {

    /**
     * The enabled flag defaults to true, so most cases vary only the params. Params are copied
     * into a mutable map because RawAppSetting takes mutable maps.
     */
    private fun criterion(params: Map<String, Any>, enabled: Boolean = true) = MenuCriterion(
        MenuChannelsExperiment().apply {
            rawAppSetting = RawAppSetting("2024_05_16_new_menu_with_channels_android", params.toMutableMap(), mutableMapOf("enabled" to enabled))
        }
    )

    @Test
    fun newMenuAndChannelFeedFollowTheExperiment() {
        val newMenu = criterion(mapOf("id" to "B", "onboarding_video_url" to "https://video.example/menu.mp4"))
        assertTrue(newMenu.isNewMenuEnabled)
        assertTrue(newMenu.isZenmeLinEnabled)
        assertEquals("https://video.example/menu.mp4", newMenu.onboardingCheckUri)

        // The control group and a switched-off experiment keep the old menu.
        assertFalse(criterion(mapOf("id" to "A")).isEnabled)
        assertFalse(criterion(mapOf("id" to "B"), enabled = false).isActive)
    }

    @Test
    fun channelFeedNeedsAListOfChannels() {
        // Turning off both trending and recent channels leaves no list to show.
        val noChannels = criterion(mapOf("id" to "B", "show_trending_channels" to false, "show_recent_channels" to false))
        assertTrue(noChannels.isEnabled)
        assertFalse(noChannels.isZenmeLinEnabled)
    }
}
