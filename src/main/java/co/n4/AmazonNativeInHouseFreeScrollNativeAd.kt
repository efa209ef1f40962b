/*
 * Reuses the Amazon VAST bidding native ad's loading and changes only the object it builds. That
 * object is a FreeScrollInhouseVideoNativeAd made from the parsed response JSON, headers and click
 * tracking URLs.
 */
package co.n4

import android.content.Context
import ads.nativead.model.NativeAdLoadListener
import com.miteza.native_ad.FreeScrollInhouseVideoNativeAd
import com.miteza.native_ad.MiteZaCustomEventVideoNative
import org.json.JSONObject

class AmazonNativeInHouseFreeScrollNativeAd : AmazonNativeVastInHouseBiddingAd() {

    override fun createNativeAdObject(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        json: JSONObject,
        videoResponseHeaders: MiteZaCustomEventVideoNative.VideoResponseHeaders,
        clickTrackingUrlsFromHeader: MutableList<String>
    ): MiteZaCustomEventVideoNative.MiteZaVideoNativeAd {
        // The inherited play-state delegate and this adapter are passed along with the response
        // data.
        return FreeScrollInhouseVideoNativeAd(
            context,
            json,
            customEventNativeListener,
            videoResponseHeaders,
            clickTrackingUrlsFromHeader,
            mVideoPlayingStateListenerDelegate,
            this
        )
    }
}
