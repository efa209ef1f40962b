/*
 * Builds a PriroRixFeatureController from a BlockedSelraZoCriterion over a
 * BlockedSelraZoExperiment whose raw setting is set in place. Real AppPreferences, backed by the
 * Robolectric application, are shared by every controller. The step is expected on only for
 * variant "B" of an enabled experiment, and off once "age_request_completed_pref_key" holds true.
 */
package app.onboarding.features

import org.robolectric.RuntimeEnvironment
import app.experiments3.BlockedSelraZoExperiment
import app.onboarding.criteria.BlockedSelraZoCriterion
import app.prefs.AppPreferences
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PriroRixFeatureControllerTest {

    /**
     * initPrefs is a suspend call, so runBlocking waits for the preferences to be ready before any
     * controller reads them.
     */
    private val prefs = AppPreferences.init(RuntimeEnvironment.getApplication(), Gson()).also {
        runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) }
    }

    private fun controller(variant: String, enabled: Boolean = true): PriroRixFeatureController {
        val experiment = BlockedSelraZoExperiment().apply {
            // Each call makes a fresh experiment, so the variant id in the second map and the
            // enabled flag in the third can differ from one controller to the next while the
            // preferences stay shared.
            rawAppSetting = RawAppSetting(
                "2024_12_12_blocked_age_request_android",
                mutableMapOf("id" to variant),
                mutableMapOf("enabled" to enabled)
            )
        }
        return PriroRixFeatureController(BlockedSelraZoCriterion(experiment), prefs)
    }

    @Test
    fun ageRequestStepShowsUntilAnswered() {
        assertTrue(controller("B").isEnabled())

        // The second controller reads the same prefs, so it sees the step as answered and turns it
        // off even for variant B.
        prefs.putBooleanCommit("age_request_completed_pref_key", true)
        assertFalse(controller("B").isEnabled())
    }

    @Test
    fun controlGroupAndSwitchedOffExperimentSkipTheStep() {
        assertFalse(controller("A").isEnabled())
        assertFalse(controller("B", enabled = false).isEnabled())
    }
}
