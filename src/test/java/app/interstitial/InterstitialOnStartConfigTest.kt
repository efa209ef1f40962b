/*
 * Builds InterstitialOnStartConfig from fresh ExperimentSettings, real preferences and an
 * AppExperimentChecker over those same settings. The experiment is changed by replacing its raw
 * setting. After saveLastShowTime, isReadyToShow stays false while cooldown_period has not passed,
 * and lowering the cooldown to zero makes it true again. Variant A turns the ad off.
 */
package app.interstitial

import ads.autoopen.AppExperimentChecker
import app.experiments2.ExperimentSettings
import app.prefs.AppPreferences
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The start interstitial is capped by its cooldown: once shown, it waits the configured time before the next start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InterstitialOnStartConfigTest {

    private val settings = ExperimentSettings()
    private val prefs = AppPreferences.init(RuntimeEnvironment.getApplication(), Gson()).also {
        runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) }
    }
    private val config = InterstitialOnStartConfig(settings, prefs, AppExperimentChecker(settings))

    /**
     * Replaces the whole raw setting, so variant, cooldown in milliseconds and ad unit are always
     * set together. enabled is always true.
     */
    private fun runExperiment(variant: String, cooldownMs: Long) {
        settings.ironSourceInterstitialOnStartExperiment.rawAppSetting = RawAppSetting(
            "interstitial_cache",
            mutableMapOf("id" to variant, "cooldown_period" to cooldownMs, "ad_unit" to "unit-1"),
            mutableMapOf("enabled" to true),
        )
    }

    @Test
    fun aShownStartInterstitialWaitsForItsCooldown() {
        runExperiment("B", cooldownMs = 60_000L)
        assertEquals("unit-1", config.adUnitId)
        assertTrue(config.isReadyToShow)

        config.saveLastShowTime()
        assertFalse(config.isReadyToShow)

        runExperiment("B", cooldownMs = 0L)
        // The short sleep ensures some time has passed since the saved show when the zero cooldown
        // is checked.
        Thread.sleep(2)
        assertTrue(config.isReadyToShow)
    }

    @Test
    fun theControlGroupGetsNoStartInterstitial() {
        runExperiment("A", cooldownMs = 0L)
        // In variant A the ad is off even with no cooldown, and readiness is false with it.
        assertFalse(config.isAdEnabled)
        assertFalse(config.isReadyToShow)
    }
}
