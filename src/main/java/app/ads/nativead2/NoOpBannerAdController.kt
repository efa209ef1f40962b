package app.ads.nativead2

import android.view.View
import mobi.garlavel.view.FrameLayoutEx

/** The banner slot when banners are off (mediation disabled or an ad-free user): it keeps the frame empty. */
class NoOpBannerAdController : BannerAdController {
    override var bannerState: Int = View.GONE

    override fun attach(adFrame: FrameLayoutEx) {
        adFrame.visibility = View.GONE
    }

    override fun detach() = Unit
    override fun setVisibility(visibility: Int) = Unit
    override fun setRotationEnabled(enabled: Boolean) = Unit
    override fun pauseAd() = Unit
    override fun resumeAd() = Unit
    override fun getBannersData(): Map<View, BannerAdInfo> = emptyMap()
}
