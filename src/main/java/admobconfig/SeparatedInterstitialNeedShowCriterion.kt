package admobconfig

import javax.inject.Inject
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import ads.fullscreen.FullscreenAdGate
import app.ad.admob.AdmobInterstitialConfig
import app.ads.nativead2.BannerAdController
import app.banner.BannerDisplay
import com.common.interstitial.onstart.InterstitialSeparatedActivity

/**
 * The start interstitial when AdMob owns the start: once the cooldown gate lets an ad through,
 * the separated activity opens (warm) and loads it; closing it starts both cooldowns.
 */
class SeparatedInterstitialNeedShowCriterion @Inject constructor(
    private val admobInterstitialSeparatedActivityConfig: AdmobInterstitialConfig,
    private val adOnStartCooldownManager: FullscreenAdGate,
) : BannerDisplay {

    override fun show(
        supportFragmentManager: FragmentManager,
        activity: Activity,
        lifecycle: Lifecycle,
        bannerAdController: BannerAdController,
        isColdAdFromCache: Boolean
    ) {
        if (!adOnStartCooldownManager.shouldShowAd(activity, isColdAdFromCache)) return
        if (isColdAdFromCache) {
            activity.intent.removeExtra("com.common.main.MenuActivity.TRY_SHOW_FROM_CACHE")
        }
        val intent = Intent(activity, InterstitialSeparatedActivity::class.java)
        intent.putExtra("mobi.garlavel.interstitial.separatedActivity.APP_OPENED_TYPE", "warm")
        ContextCompat.startActivity(activity, intent, Bundle())
    }

    override fun hide() {
        admobInterstitialSeparatedActivityConfig.saveLastShowTime()
        adOnStartCooldownManager.recordStopTime()
    }
}
