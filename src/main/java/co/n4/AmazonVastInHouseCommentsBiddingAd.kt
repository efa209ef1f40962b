/*
 * Uses the parent's Amazon VAST loading but builds a RecyclerVideoInHouseNativeAd instead. It
 * passes the JSON, response headers and header click trackers through, together with the inherited
 * playing-state delegate and this event.
 */
package co.n4

import android.content.Context

import com.miteza.native_ad.MiteZaCustomEventVideoNative
import com.miteza.native_ad.RecyclerVideoInHouseNativeAd

import ads.nativead.model.NativeAdLoadListener

import org.json.JSONObject

/**
 * In house amazon vast adapter for videos that are located in recyclers (comments)
 */
class AmazonVastInHouseCommentsBiddingAd : AmazonNativeVastInHouseBiddingAd() {
    /**
     * Only the ad object type changes; validation, JSON building and bid extraction are all
     * inherited.
     */
    override fun createNativeAdObject(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        json: JSONObject,
        videoResponseHeaders: MiteZaCustomEventVideoNative.VideoResponseHeaders,
        clickTrackingUrlsFromHeader: List<String>
    ): MiteZaCustomEventVideoNative.MiteZaVideoNativeAd = RecyclerVideoInHouseNativeAd(
        context,
        json,
        customEventNativeListener,
        videoResponseHeaders,
        clickTrackingUrlsFromHeader,
        mVideoPlayingStateListenerDelegate,
        this
    )
}
