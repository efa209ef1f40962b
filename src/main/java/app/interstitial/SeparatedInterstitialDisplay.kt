package app.interstitial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import ads.fullscreen.FullscreenAdGate
import app.ads.nativead2.BannerAdController
import app.banner.BannerDisplay
import com.common.interstitial.onstart.InterstitialSeparatedActivity

/**
 * The start interstitial when one network owns the start (AdMob's SeparatedInterstitialNeedShowCriterion, MAX's
 * MaxInterstitialNeedShowManager): once the cooldown gate lets an ad through, the separated activity opens (warm)
 * and loads or shows it; closing it starts the gate's cooldown. Each network adds only what its config reads.
 */
abstract class SeparatedInterstitialDisplay(
    private val adOnStartCooldownManager: FullscreenAdGate,
) : BannerDisplay {

    /** False where the network's config keeps a cold start from showing an ad from the cache. */
    protected open fun mayShowColdAdFromCache(): Boolean = true

    override fun show(
        supportFragmentManager: FragmentManager,
        activity: Activity,
        lifecycle: Lifecycle,
        bannerAdController: BannerAdController,
        isColdAdFromCache: Boolean
    ) {
        if (isColdAdFromCache && !mayShowColdAdFromCache()) return
        if (!adOnStartCooldownManager.shouldShowAd(activity, isColdAdFromCache)) return
        if (isColdAdFromCache) {
            activity.intent.removeExtra("com.common.main.MenuActivity.TRY_SHOW_FROM_CACHE")
        }
        val intent = Intent(activity, InterstitialSeparatedActivity::class.java)
        intent.putExtra("mobi.garlavel.interstitial.separatedActivity.APP_OPENED_TYPE", "warm")
        ContextCompat.startActivity(activity, intent, Bundle())
    }

    override fun hide() {
        adOnStartCooldownManager.recordStopTime()
    }
}
