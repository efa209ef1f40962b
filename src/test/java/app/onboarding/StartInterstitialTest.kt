package app.onboarding

import android.content.Intent
import com.google.android.gms.ads.AdActivity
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
        ReadyApp.openMenuAsNewUser()
        ReadyApp.runFor(8_000)
        while (next() != null) Unit

        val ad = ReadyApp.showSeparatedScreen(ReadyApp.startAgain())

        assertEquals(AdActivity::class.java.name, ad.component?.className)
        assertEquals("ironSource LevelPlay interstitial", ad.getStringExtra(AdActivity.EXTRA_LABEL))
    }

    private fun next(): Intent? = shadowOf(app).nextStartedActivity
}
