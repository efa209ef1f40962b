package ads.interstitial

import javax.inject.Inject
import android.app.Activity
import android.content.Intent
import ads.fullscreen.FullscreenAdGate

/**
 * The start side of the on-start ad: every intent the splash router starts passes through
 * prepareStartIntent. When an on-start ad is already loaded, the intent asks the menu to show it
 * from the cache (the extra that MenuActivity hands to app.interstitial.InterstitialOnStartController);
 * with no ad ready the intent goes out as it came.
 */
class InterstitialOnStartController @Inject constructor(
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

    /**
     * The onboarding's interstitial step: the start ad in its own activity, which onboarding opens
     * for a result and goes on from when it closes. Onboarding runs on a cold start. The activity
     * is named by class name, so this class does not need the ad screen built with it.
     */
    fun createIntent(activity: Activity): Intent =
        Intent().setClassName(activity, SEPARATED_ACTIVITY)
            .putExtra(APP_OPENED_TYPE, "cold")

    companion object {
        /** The key MenuActivity reads on resume; it carries MenuActivity's class name. */
        const val TRY_SHOW_FROM_CACHE = "com.common.main.MenuActivity.TRY_SHOW_FROM_CACHE"

        private const val SEPARATED_ACTIVITY = "com.common.interstitial.onstart.InterstitialSeparatedActivity"
        private const val APP_OPENED_TYPE = "mobi.garlavel.interstitial.separatedActivity.APP_OPENED_TYPE"
    }
}
