/*
 * Applies immersive mode to activities while an ad is on screen, and keeps the ad state store
 * informed about the MRAID video player's lifetime. On creation and on each resume, applyImmersive
 * checks the experiment flag and then reads the shared AdStateStore and the fullscreen ad manager.
 * If any of them reports an ad, the activity goes immersive. If no ad is reported but the
 * activity's class name looks ad-like, a soft assertion is raised instead. Creating and destroying
 * the MRAID player dispatch fullscreenVideoAdShowed true and false, which later calls here read
 * back from the store.
 */
package ads.banner.state

import javax.inject.Inject
import android.app.Activity
import android.os.Bundle
import app.experiments2.ExperimentSettings
import app.experiments3.ExperimentFlagB
import app.lifecycle2.ActivityLifecycleCallbacksAdapter
import app.logging.SoftAssertions
import com.miteza.native_ad.MraidVideoPlayerActivity
import ads.ImmersiveMode
import fullscreenads.FullscreenAdShowingManager
import mobi.garlavel.app.GarlaVelActivity
import java.util.Locale

class ImmersiveActivityTracker @Inject constructor(
    private val appLeftStateMachine: AdStateStore,
    private val appExperimentsHelper: ExperimentSettings,
    private val fullscreenAdVisibilityManager: FullscreenAdShowingManager
) : ActivityLifecycleCallbacksAdapter() {

    /**
     * The state argument only labels the soft assertion with the lifecycle callback that triggered
     * it. Any one of the four ad flags is enough to enable immersive mode.
     */
    private fun applyImmersive(activity: Activity, state: String) {
        val exp = experimentSettings
        if (exp.isExpEnabled) {
            // Activities of this type are never made immersive, whatever the ad state.
            if (activity is GarlaVelActivity) {
                return
            }
            val appUiState = appLeftStateMachine.state
            val adShowing =
                fullscreenAdVisibilityManager.isShowing || appUiState.isFullscreenVideoAdShowed || appUiState.isRewardedVideoAdShowed || appUiState.isRewardedVideoAdShowing
            if (adShowing) {
                ImmersiveMode.enableImmersiveMode(activity)
            } else if (isAdActivity(activity)) {
                // Reached only when no ad is reported yet the class name passes isAdActivity, for
                // example a non-system class whose lowercased name contains "video" or
                // "interstitial".
                SoftAssertions.fail("Immersive skipped " + activity.javaClass.name + ", state = " + state)
            }
        }
    }

    private val experimentSettings: ExperimentFlagB
        /**
         * Read on every call, so a change in the experiment setting applies from the next
         * lifecycle callback.
         */
        private get() = appExperimentsHelper.hideNavAndAppBarInterstitialAd

    /**
     * Returns `true` if the activity class name looks like an ad or video player activity
     * and does not belong to a system package.
     */
    private fun isAdActivity(activity: Activity): Boolean {
        val name = activity.javaClass.name
        if (isSystemPackage(name)) {
            return false
        }
        // Lowercasing with Locale.ROOT keeps the match independent of the device language; for
        // "x.y.RewardScreen" the lowercased name contains "reward", so the method returns true.
        val nameLc = name.lowercase(Locale.ROOT)
        val adActivitiesKeywords = listOf("ad", "ads", "interstitial", "mraid", "reward", "fullscreen", "video")
        for (keyword in adActivitiesKeywords) {
            if (nameLc.contains(keyword)) {
                return true
            }
        }
        return false
    }

    private fun isSystemPackage(className: String): Boolean {
        // Prefix match on the fully qualified name, so a class named "com.android.settings.Foo"
        // counts as system and is never checked for ad keywords.
        val systemPackages = listOf(
            "android.",
            "com.android.",
            "com.samsung.android.",
            "com.miui.",
            "com.huawei.android.",
            "org.lineageos.",
            "com.coloros.",
            "com.oplus.",
            "com.vivo.",
            "com.oneplus.",
            "com.lge.",
            "com.htc."
        )
        for (systemPackage in systemPackages) {
            if (className.startsWith(systemPackage)) {
                return true
            }
        }
        return false
    }

    private fun isMraidVideoPlayer(activity: Activity): Boolean {
        return activity is MraidVideoPlayerActivity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        // applyImmersive reads the store before the dispatch below, so the player's own flag only
        // counts from later callbacks such as onActivityResumed.
        applyImmersive(activity, "onActivityCreated")
        if (isMraidVideoPlayer(activity)) {
            appLeftStateMachine.dispatch(AdState.fullscreenVideoAdShowed(true))
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        if (isMraidVideoPlayer(activity)) {
            // Clears the flag set at creation, so later activities are not made immersive for an
            // ad that has closed.
            appLeftStateMachine.dispatch(AdState.fullscreenVideoAdShowed(false))
        }
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // Resume reapplies immersive mode, covering activities that return to the foreground while
        // an ad is still reported.
        applyImmersive(activity, "onActivityResumed")
    }
}
