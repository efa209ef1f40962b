/*
 * Reuses the whole Prebid VAST load path and changes only the ad object: createNativeAdObject
 * returns a RecyclerVideoInHouseNativeAd. It is built from the same JSON, response headers and
 * click tracking URLs, plus the inherited video playing state listener delegate and this adapter.
 */
package co.`milavia`.bricks.ads.miteza.nativead

import android.content.Context
import ads.nativead.model.NativeAdLoadListener
import com.miteza.native_ad.MiteZaCustomEventVideoNative
import com.miteza.native_ad.RecyclerVideoInHouseNativeAd
import org.json.JSONObject

class PrebidVastInHouseCommentsBiddingAd : PrebidVastInHouseBiddingAd() {

    override fun createNativeAdObject(
        context: Context, customEventNativeListener: NativeAdLoadListener,
        json: JSONObject, videoResponseHeaders: MiteZaCustomEventVideoNative.VideoResponseHeaders,
        clickTrackingUrlsFromHeader: List<String?>
    ): MiteZaCustomEventVideoNative.MiteZaVideoNativeAd {
        return RecyclerVideoInHouseNativeAd(
            context, json, customEventNativeListener, videoResponseHeaders,
            clickTrackingUrlsFromHeader, mVideoPlayingStateListenerDelegate, this
        )
    }
}
