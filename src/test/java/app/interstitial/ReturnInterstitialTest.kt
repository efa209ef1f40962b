package app.interstitial

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.lifecycle2.ActivityLifecycleCallbacksAdapter
import com.common.interstitial.onstart.InterstitialSeparatedActivity
import com.common.main.MenuActivity
import com.google.android.gms.ads.AdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowInstrumentation
import start.ReadyApp
import start.StartApp
import java.time.Duration

/**
 * The main screen's own start interstitial: the app coming back to the foreground once the on-start config's cooldown
 * (2 s in the stand-in's settings) is over opens the separated interstitial screen, which shows the network's ad; the
 * first start and a return within the cooldown show none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ReturnInterstitialTest {

    private val app = RuntimeEnvironment.getApplication()
    private val resumed = mutableSetOf<Activity>()
    private val started = mutableSetOf<Activity>()

    @Test
    fun comingBackAfterTheCooldownShowsTheStartInterstitial() {
        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityStarted(activity: Activity) { started += activity }
            override fun onActivityResumed(activity: Activity) { resumed += activity }
            override fun onActivityPaused(activity: Activity) { resumed -= activity }
            override fun onActivityStopped(activity: Activity) { started -= activity }
        })
        val menu = ReadyApp.openMenuAsNewUser()
        ReadyApp.runFor(8_000)
        assertFalse(separatedStarted())

        leaveAndComeBack(menu, away = Duration.ofSeconds(1))
        assertFalse(separatedStarted())

        leaveAndComeBack(menu, away = Duration.ofSeconds(4))
        val ad = ReadyApp.showSeparatedScreen(ReadyApp.runUntil { next() })
        assertEquals(AdActivity::class.java.name, ad.component?.className)
        assertEquals("ironSource LevelPlay interstitial", ad.getStringExtra(AdActivity.EXTRA_LABEL))
    }

    /** Every screen leaves the front, as on the home key; after [away] the menu comes back. */
    private fun leaveAndComeBack(menu: ActivityController<MenuActivity>, away: Duration) {
        val instrumentation = ShadowInstrumentation.getInstrumentation()
        resumed.filter { it !== menu.get() }.forEach { instrumentation.callActivityOnPause(it) }
        started.filter { it !== menu.get() }.forEach { instrumentation.callActivityOnStop(it) }
        menu.pause().stop()
        // In steps, as time passes: the process lifecycle reports the stop 0.7 s after the last screen stops.
        repeat((away.toMillis() / 100).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        menu.restart().resume().postResume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun separatedStarted(): Boolean =
        generateSequence { next() }.toList().any { it.component?.className == InterstitialSeparatedActivity::class.java.name }

    private fun next(): Intent? = shadowOf(app).nextStartedActivity
}
