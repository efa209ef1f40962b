package ads.factory

import android.app.Activity
import ads.banner.BannerAdView

/**
 * Makes the banner view that native MREC ads render into; the view builds its own ad controller.
 */
object BannerAdViewFactory {
    fun create(activity: Activity): BannerAdView = BannerAdView(activity)
}
