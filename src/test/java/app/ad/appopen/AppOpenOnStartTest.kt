package app.ad.appopen

import android.content.Intent
import com.google.android.gms.ads.AdActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The app-open ad: with its experiment on (and LevelPlay's start ad off, which would keep it out), the main screen
 * caches an AdMob app-open ad, and the next start's separated interstitial screen shows an app-open ad.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class AppOpenOnStartTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theNextStartShowsTheAppOpenAd() {
        ReadyApp.seed {
            getAsJsonObject("settings").getAsJsonArray("experiments").apply {
                // LevelPlay's start ad is on unless its variant is A (its default is B).
                first { it.asJsonObject["id"].asString == "interstitial_cache" }.asJsonObject.add("variant", JsonParser.parseString("""{"id": "A"}"""))
                add(JsonParser.parseString("""{"id": "app_open_ad", "enabled": true, "variant": {"id": "B", "ad_unit": "app_open", "cache_enabled": true, "time_to_start_cache_ms": 3000, "cooldown_period": 2000}}"""))
            }
        }

        ReadyApp.openMenuAsNewUser()
        ReadyApp.runFor(8_000)
        while (next() != null) Unit

        val ad = ReadyApp.showSeparatedScreen(ReadyApp.startAgain())

        assertEquals(AdActivity::class.java.name, ad.component?.className)
        assertEquals("AdMob app open", ad.getStringExtra(AdActivity.EXTRA_LABEL))
    }

    private fun next(): Intent? = shadowOf(app).nextStartedActivity
}
