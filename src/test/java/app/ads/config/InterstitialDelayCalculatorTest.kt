/*
 * Builds InterstitialDelayCalculator and its configs over one shared ExperimentSettings and
 * changes the MAX start interstitial setting between checks. The calculator is not rebuilt, yet a
 * replaced raw setting shows in the next getShowDelay result. So the configs read the settings
 * each time they are asked, not once at construction.
 */
package app.ads.config

import ads.autoopen.AppExperimentChecker
import app.ad.admob.AdmobInterstitialConfig
import app.ad.appopen.AppOpenOnStartConfig
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import app.interstitial.InterstitialOnStartConfig
import app.prefs.AppPreferences
import com.google.gson.Gson
import interstitialconfig.MaxInterstitialConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/**
 * The start screen's loader waits for the start interstitial: with the MAX start ad on, one second
 * less than its cache time (at most the 10 s default); with no start ad running, the default.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InterstitialDelayCalculatorTest {

    /**
     * One settings object for every config, so a setting written here is what each of them sees.
     */
    private val settings = ExperimentSettings()
    private val prefs = AppPreferences.init(RuntimeEnvironment.getApplication(), Gson())
    private val maxConfig = MaxInterstitialConfig(settings)
    private val calculator = InterstitialDelayCalculator(
        settings,
        AdmobInterstitialConfig(settings),
        AppOpenOnStartConfig(
            settings, FeatureSettings(), prefs, maxConfig,
            InterstitialOnStartConfig(settings, prefs, AppExperimentChecker(settings)), AppExperimentChecker(settings),
        ),
        maxConfig,
    )

    /**
     * Replaces the MAX start ad's raw setting: variant B, the given cache time and a fixed ad
     * unit, with the experiment enabled.
     */
    private fun runMax(cacheMs: Long) {
        settings.maxInterstitialOnStart.rawAppSetting = RawAppSetting(
            "max_interstitial",
            mutableMapOf("id" to "B", "time_to_start_cache_ms" to cacheMs, "max_ad_unit" to "max-unit"),
            mutableMapOf("enabled" to true),
        )
    }

    @Test
    fun theLoaderWaitsForTheMaxStartAdsCacheTime() {
        runMax(cacheMs = 5_000L)
        assertTrue(maxConfig.isEnabled())
        assertEquals("max-unit", maxConfig.adUnitId)
        // 5,000 ms of cache time minus one second gives the 4,000 ms wait.
        assertEquals(4_000L, calculator.getShowDelay())

        // A cache time past the default keeps the default wait.
        runMax(cacheMs = 30_000L)
        // 30,000 ms would give 29,000 ms, past the default, so the default is returned instead.
        assertEquals(InterstitialDelayCalculator.DEFAULT_DELAY, calculator.getShowDelay())
    }

    @Test
    fun withNoStartAdRunningTheDefaultWaitHolds() {
        // A fresh ExperimentSettings has no start ad enabled, so nothing shortens the wait.
        assertEquals(InterstitialDelayCalculator.DEFAULT_DELAY, calculator.getShowDelay())
    }
}
