package ads.interstitial

import android.content.Intent
import ads.fullscreen.FullscreenAdGate

/**
 * The start side of the on-start ad: every intent the splash router starts passes through
 * prepareStartIntent. When an on-start ad is already loaded, the intent asks the menu to show it
 * from the cache (the extra that MenuActivity hands to app.interstitial.InterstitialOnStartController);
 * with no ad ready the intent goes out as it came.
 */
class InterstitialOnStartController(
    private val adOnStartGate: FullscreenAdGate,
) {

    fun prepareStartIntent(intent: Intent): Intent {
        if (shouldShow()) {
            intent.putExtra(TRY_SHOW_FROM_CACHE, true)
        }
        return intent
    }

    /**
     * Read by the onboarding's interstitial step as well: an ad can show only once it is loaded.
     */
    fun shouldShow(): Boolean = adOnStartGate.isAdLoaded()

    companion object {
        /** The key MenuActivity reads on resume; it carries MenuActivity's class name. */
        const val TRY_SHOW_FROM_CACHE = "com.common.main.MenuActivity.TRY_SHOW_FROM_CACHE"
    }
}
