package app.onboarding

import android.content.Intent
import android.view.View
import co.briroto.x.R
import co.briroto.x.splash.SplashActivity
import com.common.interstitial.onstart.InterstitialSeparatedActivity
import com.common.main.MenuActivity
import com.common.onboarding.main.OnboardingActivity
import com.google.android.gms.ads.AdActivity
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

/**
 * The start interstitial: the stand-in's app settings turn the on-start interstitial (ironSource LevelPlay) on, so
 * the main screen loads the start ad into the cache once the config's delay is over; the next start's onboarding then
 * has its interstitial step, which opens the separated interstitial screen, and that shows the network's ad.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class StartInterstitialTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theNextStartShowsTheStartInterstitial() {
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, ReadyApp.start()).setup().get()
        ReadyApp.runUntil { onboarding.findViewById<View>(R.id.userClassifierNew) }.performClick()
        val menu = ReadyApp.runUntil { next() }
        assertEquals(MenuActivity::class.java.name, menu.component?.className)
        Robolectric.buildActivity(MenuActivity::class.java, menu).setup()
        val loadedBy = System.currentTimeMillis() + 8_000
        ReadyApp.runUntil { (System.currentTimeMillis() > loadedBy).takeIf { it } }
        while (next() != null) Unit

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val step = ReadyApp.runUntil { next() }
        assertEquals(OnboardingActivity::class.java.name, step.component?.className)
        Robolectric.buildActivity(OnboardingActivity::class.java, step).setup()
        val screen = ReadyApp.runUntil { next() }
        assertEquals(InterstitialSeparatedActivity::class.java.name, screen.component?.className)
        Robolectric.buildActivity(InterstitialSeparatedActivity::class.java, screen).setup()
        val ad = ReadyApp.runUntil { next() }

        assertEquals(AdActivity::class.java.name, ad.component?.className)
        assertEquals("ironSource LevelPlay interstitial", ad.getStringExtra(AdActivity.EXTRA_LABEL))
    }

    private fun next(): Intent? = shadowOf(app).nextStartedActivity
}
