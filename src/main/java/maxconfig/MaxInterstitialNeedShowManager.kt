package maxconfig

import javax.inject.Inject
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
import interstitialconfig.MaxInterstitialConfig

/**
 * The start interstitial when AppLovin MAX owns the start: once the cooldown gate lets an ad
 * through (and, on a cold start, only if MAX may show a cached ad then), the separated activity
 * opens (warm) and shows it; closing it starts the gate's cooldown.
 */
class MaxInterstitialNeedShowManager @Inject constructor(
    private val maxInterstitialConfig: MaxInterstitialConfig,
    private val adOnStartCooldownManager: FullscreenAdGate,
) : BannerDisplay {

    override fun show(
        supportFragmentManager: FragmentManager,
        activity: Activity,
        lifecycle: Lifecycle,
        bannerAdController: BannerAdController,
        isColdAdFromCache: Boolean
    ) {
        if (isColdAdFromCache && !maxInterstitialConfig.isColdAdFromCacheEnabled()) return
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
