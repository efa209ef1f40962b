/*
 * Drives BoostPostCriterion with a fetched experiment setting and a stored last-shown time, then
 * reads its two flags. Each step rewrites the experiment's raw setting through fetched, or the
 * timestamp through shownMinutesAgo, before a criterion is read. The settings and prefs objects
 * are shared within a test, so state carries from one step to the next.
 */
package app.boost3

import app.experiments2.ExperimentSettings
import cache.PrefsEditor
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** When the boost offer follows a new post and when the profile offers it, by experiment and cooldown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BoostPostCriterionTest {
    private val settings = ExperimentSettings()
    /**
     * The prefs are set up once, blocking, against the Robolectric application before any test
     * reads or writes them.
     */
    private val prefs = PrefsEditor(Gson(), "boost_post_test").also {
        runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) }
    }

    /**
     * The variant goes in as the id parameter, added after the given params, so a params entry
     * named id would be replaced by it.
     */
    private fun fetched(variant: String, params: Map<String, Any>) {
        settings.boostPostUpsellExperiment.rawAppSetting = RawAppSetting(
            "2024_07_29_boost_post_upsell_android",
            (params + ("id" to variant)).toMutableMap(),
            mutableMapOf("enabled" to true),
        )
    }

    /**
     * Stores a show time that many minutes before now; with a 30 minute cooldown, 10 minutes back
     * is still inside it and 31 is past it.
     */
    private fun shownMinutesAgo(minutes: Long) =
        prefs.putLong2("boost_post_show_timestamp", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes))

    @Test
    fun afterPostingTheOfferWaitsOutItsCooldown() {
        fetched("B", mapOf("entry_after_posting" to true, "cooldown_entry_after_posting_min" to 30L))
        val criterion = BoostPostCriterion(settings, prefs)
        assertTrue(criterion.shouldShowBoost) // never shown yet

        shownMinutesAgo(10)
        assertFalse(criterion.shouldShowBoost)

        shownMinutesAgo(31)
        assertTrue(criterion.shouldShowBoost)
    }

    @Test
    fun theControlGroupGetsNoOfferAndTheProfileEntryIgnoresTheCooldown() {
        fetched("A", mapOf("entry_after_posting" to true, "entry_from_profile" to true))
        // Variant A gives neither flag even though its params switch on both entries.
        val control = BoostPostCriterion(settings, prefs)
        assertFalse(control.shouldShowBoost)
        assertFalse(control.isBoostAllowed)

        // This variant switches on only the profile entry, so the show time of one minute ago does
        // not hold back isBoostAllowed.
        fetched("B", mapOf("entry_from_profile" to true, "cooldown_entry_after_posting_min" to 30L))
        shownMinutesAgo(1)
        val criterion = BoostPostCriterion(settings, prefs)
        assertTrue(criterion.isBoostAllowed)
        assertFalse(criterion.shouldShowBoost) // the after-posting entry is off
    }
}
