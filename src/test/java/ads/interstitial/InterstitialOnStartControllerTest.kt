/*
 * Checks InterstitialOnStartController.prepareStartIntent against a gate whose only input is
 * whether an ad is loaded. Without a loaded ad, the same intent comes back without the cache flag.
 * With one, the intent carries the menu's try-show-from-cache flag set to true.
 */
package ads.interstitial

import android.app.Activity
import android.content.Intent
import ads.fullscreen.FullscreenAdGate
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The step every start from the splash goes through: it asks the menu for the cached ad only when one is loaded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InterstitialOnStartControllerTest {

    /**
     * Only isAdLoaded and shouldShowAd answer with the loaded flag; every other gate call does
     * nothing.
     */
    private class Gate(private val loaded: Boolean) : FullscreenAdGate {
        override fun onAppStarted() = Unit
        override fun onAppPaused() = Unit
        override fun recordStopTime() = Unit
        override fun isAdLoaded() = loaded
        override fun setAdShown(isShowed: Boolean) = Unit
        override fun setAdLoaded(isLoaded: Boolean) = Unit
        override fun shouldShowAd(activity: Activity, isColdAdFromCache: Boolean) = loaded
        override fun onStopped() = Unit
        override fun resetStopCount() = Unit
        override fun resetPauseIfExpired() = Unit
    }

    @Test
    fun noAdReadyLeavesTheStartIntentAsItIs() {
        val intent = Intent(Intent.ACTION_MAIN)
        val prepared = InterstitialOnStartController(Gate(loaded = false)).prepareStartIntent(intent)
        // assertSame shows the controller returns the very intent it was given, not a new one.
        assertSame(intent, prepared)
        assertFalse(prepared.hasExtra(InterstitialOnStartController.TRY_SHOW_FROM_CACHE))
    }

    @Test
    fun aLoadedAdIsShownFromTheCacheByTheMenu() {
        val prepared = InterstitialOnStartController(Gate(loaded = true)).prepareStartIntent(Intent())
        // The extra is read by its literal key, which checks the constant's value as well as its
        // name.
        assertTrue(prepared.getBooleanExtra("com.common.main.MenuActivity.TRY_SHOW_FROM_CACHE", false))
    }
}
