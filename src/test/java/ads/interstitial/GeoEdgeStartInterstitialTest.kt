package ads.interstitial

import android.content.Intent
import com.google.android.gms.ads.AdActivity
import com.google.gson.JsonParser
import com.mibefen.sdk.engine.adformat.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import p.haeg.adapters.AdFormatStatus
import p.haeg.adapters.DashboardData
import start.ReadyApp
import start.StartApp

/**
 * The ad-verification engine on the start interstitial: with the geo-edge experiment on (its key, interstitials
 * followed) and MAX owning the start, the ads initializer starts the engine, the MAX cache loader's ad passes through
 * the engine's AppLovin adapter as it loads, and the next start shows it with the engine counting the impression.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class GeoEdgeStartInterstitialTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theStartsMaxInterstitialIsFollowedByTheEngineAndShown() {
        ReadyApp.seed {
            getAsJsonObject("settings").getAsJsonArray("experiments").apply {
                // With the seed's LevelPlay start ad on, the ads initializer starts LevelPlay and never AppLovin; the
                // loading screen's progress steps need a cache delay of over 1.5 s.
                first { it.asJsonObject["id"].asString == "interstitial_cache" }.asJsonObject.addProperty("enabled", false)
                add(JsonParser.parseString("""{"id": "ads_settings", "enabled": true, "variant": {"id": "B", "api_key": "standin_key", "inter_enabled": true}}"""))
                add(JsonParser.parseString("""{"id": "max_interstitial", "enabled": true, "variant": {"id": "B", "max_ad_unit": "start_max", "max_sdk_key": "standin_sdk_key", "cache_enabled": true, "time_to_start_cache_ms": 3000, "cooldown_period": 2000}}"""))
            }
        }

        ReadyApp.openMenuAsNewUser()
        ReadyApp.runUntil { DashboardData.getAdUnitIds()[AdFormat.INTERSTITIAL]?.takeIf { "start_max" in it } }
        while (next() != null) Unit

        val ad = ReadyApp.showSeparatedScreen(ReadyApp.startAgain())

        assertEquals(AdActivity::class.java.name, ad.component?.className)
        assertEquals("AppLovin MAX interstitial", ad.getStringExtra(AdActivity.EXTRA_LABEL))
        assertEquals(AdFormatStatus.IMPRESSION, DashboardData.impressionStatus[AdFormat.INTERSTITIAL])
    }

    private fun next(): Intent? = shadowOf(app).nextStartedActivity
}
