/*
 * Overrides the ad-object factory of PrebidVastInHouseBiddingAd, so that this bidding ad is built
 * as a FreeScrollInhouseVideoNativeAd.
 */
package co.`milavia`.bricks.ads.miteza.nativead

import android.content.Context
import com.miteza.native_ad.FreeScrollInhouseVideoNativeAd
import com.miteza.native_ad.MiteZaCustomEventVideoNative
import ads.nativead.model.NativeAdLoadListener
import org.json.JSONObject

class PrebidVastInHouseFreeScrollNativeAd : PrebidVastInHouseBiddingAd() {

    /**
     * Passes every argument through unchanged, and adds the inherited
     * mVideoPlayingStateListenerDelegate and this adapter itself as the last two constructor
     * arguments.
     */
    override fun createNativeAdObject(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        json: JSONObject,
        videoResponseHeaders: MiteZaCustomEventVideoNative.VideoResponseHeaders,
        clickTrackingUrlsFromHeader: List<String>
    ): MiteZaCustomEventVideoNative.MiteZaVideoNativeAd = FreeScrollInhouseVideoNativeAd(
        context,
        json,
        customEventNativeListener,
        videoResponseHeaders,
        clickTrackingUrlsFromHeader,
        mVideoPlayingStateListenerDelegate,
        this
    )
}
