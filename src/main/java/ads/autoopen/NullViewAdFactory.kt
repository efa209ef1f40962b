package ads.autoopen

import ads.analytics2.AdManager
import ads.analytics2.NullViewAdManager
import android.app.Activity
import javax.inject.Inject

/**
 * The screens' banner placement while the in-house mediation banner (BrareRoBannerAd) is not in
 * the build: a manager that follows the screen like any banner's but makes no view.
 */
class NullViewAdFactory @Inject constructor() : AdFactory {

    override fun createAdManager(activity: Activity): AdManager = NullViewAdManager()
}
