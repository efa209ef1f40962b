/*
 * Prebid in-house bidding MREC adapter built on MiteZaCommonMRECBiddingAd. It keeps the local
 * extras from loadNativeAd and reads the PREBID_FULL_KEYWORDS string from them to validate the
 * extras and to get the creative id and bidder. When a static ad is created, an HTML page is built
 * from those keywords and a floor price and turned into a waterfall. One NativeAdTracker loads bid
 * data at creation, reports each recorded impression, and has its scope cancelled on invalidation.
 */
package co.`milavia`.bricks.ads.miteza.nativead

import ads.adapters.AdHelper
import ads.bidding9.AdSize2
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.prebid.PrebidBidInfo
import app.ads.prebid.PrebidHtmlBuilder
import app.ads.waterfall.HtmlWaterfallProvider
import app.logging.Logger
import app.prebid2.NativeAdTracker
import app.waterfall.WaterfallQueue
import com.miteza.base_ad.AdRevenueBidData
import com.miteza.native_ad.CustomEventNative
import com.miteza.native_ad.MiteZaCommonMRECBiddingAd
import com.miteza.native_ad.MiteZaCommonMRECStaticAd
import waterfall.Waterfall

class PrebidMRECInHouseBiddingAd : MiteZaCommonMRECBiddingAd() {

    /**
     * Empty until loadNativeAd stores the local extras, and htmlData reads from it.
     */
    private var processedKeywords: Map<String, Any> = emptyMap()
    private val adParameterTracked = NativeAdTracker()

    private val htmlData: String
        get() {
            val keywords = processedKeywords["PREBID_FULL_KEYWORDS"].toString()
            val adRevenueBidData = processedKeywords["AD_REVENUE_BID_DATA_FUN_PUB"] as? AdRevenueBidData
            // The floor is the bid data's maxBidPrice as text, or empty when that extra is absent
            // or is not an AdRevenueBidData.
            val floorPrice = adRevenueBidData?.maxBidPrice?.toString() ?: ""
            return PrebidHtmlBuilder.build(keywords, floorPrice, false)
        }

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: MutableMap<String, Any>,
        serverExtras: MutableMap<String, String>,
    ) {
        this.processedKeywords = localExtras
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)
    }

    override fun getCreativeId(keywords: String, localExtras: Map<String, Any>): NativeAdInfo? {
        return PrebidBidInfo.parse(keywords)
    }

    override fun getBidderId(keywords: String): String? {
        // Returns the value that follows the "hb_bidder:" marker in the keyword string.
        return AdHelper.extractKeywordValue(keywords, "hb_bidder:")
    }

    override val networkAdType: MediationSource get() = MediationSource.PrebidMREC

    override fun getKeywords(serverExtras: Map<String, String>, localExtras: Map<String, Any>): String {
        // The cast succeeds only when the extra is a String, which is also the condition
        // extrasAreValid checks.
        val keywordsInner = localExtras["PREBID_FULL_KEYWORDS"] as String

        return keywordsInner
    }

    override fun extrasAreValid(serverExtras: Map<String, String>, localExtras: Map<String, Any>): Boolean {
        val pbExtrasObj = localExtras["PREBID_FULL_KEYWORDS"]
        // A missing extra, a non-String value or an empty string all count as invalid.
        return if (pbExtrasObj is String) {
            pbExtrasObj.isNotEmpty()
        } else {
            false
        }
    }

    override fun createStaticAd(
        customEventNative: CustomEventNative,
        activity: Activity,
        localExtras: Map<String, Any>,
    ): MiteZaCommonMRECStaticAd {
        val htmlDataInner = htmlData
        // When no HTML is produced, an empty WaterfallQueue is used instead and a warning is
        // logged.
        val waterfall: Waterfall = if (htmlDataInner.isNotEmpty()) {
            // The copy gives the waterfall provider its own map, separate from localExtras.
            val extrasCopy = HashMap(localExtras)
            HtmlWaterfallProvider.createWaterfall(htmlDataInner, AdSize2.AD_MREC, extrasCopy)
        } else {
            Logger.warn("html script supposed to be not empty")
            WaterfallQueue()
        }
        // The same tracker instance is shared by every static ad this bidding ad creates, and its
        // bid data is reloaded each time.
        adParameterTracked.loadBidData(localExtras)
        return PrebidStaticNativeAd(adParameterTracked, customEventNative, activity, waterfall)
    }

    class PrebidStaticNativeAd(
        private val adParameterTracker: NativeAdTracker,
        customEventNative: CustomEventNative,
        activity: Activity,
        waterfall: Waterfall,
    ) : MiteZaCommonMRECStaticAd(customEventNative, activity, waterfall) {

        /**
         * The tracker is shared with the outer ad, so cancelling its scope here also affects later
         * use through the outer ad.
         */
        override fun invalidate() {
            super.invalidate()
            adParameterTracker.cancelScope()
        }

        /**
         * The base impression handling runs first, and the tracker is notified afterwards.
         */
        override fun recordImpression(view: View) {
            super.recordImpression(view)
            adParameterTracker.trackNative(this)
        }
    }
}
