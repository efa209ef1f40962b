package app.ads.nativead2

import android.view.View
import mobi.garlavel.view.FrameLayoutEx

/**
 * The main screen's banner slot as the screens and full-screen ads drive it: attached to the activity's ad
 * frame, hidden while something covers it, paused while the report panel is open. The visibility setters take
 * View.VISIBLE / View.GONE.
 */
interface BannerAdController {
    fun attach(adFrame: FrameLayoutEx)
    fun detach()

    fun setVisibility(visibility: Int)
    fun setBannerVisibility(visibility: Int) = setVisibility(visibility)
    fun changeAdState(visibility: Int) = setVisibility(visibility)
    fun setPosition(visibility: Int) = setVisibility(visibility)
    fun setVisible(visible: Boolean) = setVisibility(if (visible) View.VISIBLE else View.GONE)

    /** The slot's visibility as last set. */
    var bannerState: Int

    fun setRotationEnabled(enabled: Boolean)
    fun pauseAd()
    fun resumeAd()

    /** Each banner view on screen with what it shows, for the report screenshot. */
    fun getBannersData(): Map<View, BannerAdInfo>
}

/** What a banner view shows: [value] is its state ("SHOW" once on screen), [subtitle] the tier that filled it. */
data class BannerAdInfo(val value: String, val subtitle: String?)
