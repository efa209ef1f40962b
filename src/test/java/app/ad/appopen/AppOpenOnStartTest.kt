package app.ad.appopen

import android.content.Intent
import android.view.View
import backend.BackendServer
import co.briroto.x.R
import co.briroto.x.splash.SplashActivity
import com.common.interstitial.onstart.InterstitialSeparatedActivity
import com.common.main.MenuActivity
import com.common.onboarding.main.OnboardingActivity
import com.google.android.gms.ads.AdActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import java.io.File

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
        val seed = JsonParser.parseString(File(BackendServer.DEFAULT_SEED).readText()).asJsonObject
        seed.getAsJsonObject("settings").getAsJsonArray("experiments").apply {
            // LevelPlay's start ad is on unless its variant is A (its default is B).
            first { it.asJsonObject["id"].asString == "interstitial_cache" }.asJsonObject.add("variant", JsonParser.parseString("""{"id": "A"}"""))
            add(JsonParser.parseString("""{"id": "app_open_ad", "enabled": true, "variant": {"id": "B", "ad_unit": "app_open", "cache_enabled": true, "time_to_start_cache_ms": 3000, "cooldown_period": 2000}}"""))
        }
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
        System.setProperty(BackendServer.SEED_PROPERTY, file.path)

        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, ReadyApp.start()).setup().get()
        ReadyApp.runUntil { onboarding.findViewById<View>(R.id.userClassifierNew) }.performClick()
        Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.runUntil { next() }).setup()
        val loadedBy = System.currentTimeMillis() + 8_000
        ReadyApp.runUntil { (System.currentTimeMillis() > loadedBy).takeIf { it } }
        while (next() != null) Unit

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Robolectric.buildActivity(OnboardingActivity::class.java, ReadyApp.runUntil { next() }).setup()
        val screen = ReadyApp.runUntil { next() }
        assertEquals(InterstitialSeparatedActivity::class.java.name, screen.component?.className)
        Robolectric.buildActivity(InterstitialSeparatedActivity::class.java, screen).setup()
        val ad = ReadyApp.runUntil { next() }

        assertEquals(AdActivity::class.java.name, ad.component?.className)
        assertEquals("AdMob app open", ad.getStringExtra(AdActivity.EXTRA_LABEL))
    }

    private fun next(): Intent? = shadowOf(app).nextStartedActivity
}
