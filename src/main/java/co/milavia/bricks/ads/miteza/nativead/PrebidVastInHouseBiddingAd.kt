/*
 * Adapts a Prebid VAST video bid to the video native flow of MiteZaCustomEventVideoNative.
 * loadNativeAd only tags the mediation source, and loadNativeAdInternal does the work. It requires
 * non-empty keyword and VAST markup strings, then records the bidder id and bid data and wraps the
 * VAST XML in a JSON body inside localExtras. It adds default video headers to serverExtras and
 * reports the bid URL before handing the changed maps to the superclass. The NativeAdTracker
 * records the video ad at each impression and has its scope cancelled on invalidation; the class
 * is open so subclasses can replace the native ad object.
 */
package co.`milavia`.bricks.ads.miteza.nativead

import android.content.Context
import ads.adapters.AdHelper
import ads.adapters.PrebidHelper
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.MediationSource
import ads.nativead.model.NativeAdInfo
import ads.nativead.model.NativeAdLoadListener
import app.ads.prebid.PrebidBidInfo
import app.logging.SoftAssertions
import app.prebid2.NativeAdTracker
import com.miteza.native_ad.MiteZaCustomEventVideoNative
import com.miteza.native_ad.VastDefaultHeaderParamsHelper
import org.json.JSONArray
import org.json.JSONObject

open class PrebidVastInHouseBiddingAd: MiteZaCustomEventVideoNative() {

    private var idsProvider: LazyAdHolder<PrebidBidInfo?>? = null
    private var bidderId: String? = null
    private val adParameterTracked = NativeAdTracker()

    /**
     * Throws instead of returning a flag. The check `?.let {} != true` treats a missing key, a
     * non-String and an empty string alike; for example, "" fails with the keyword message.
     */
    @Throws(IllegalStateException::class)
    private fun extrasAreValid(localExtras: Map<String, Any?>) {
        if (localExtras["PREBID_FULL_KEYWORDS"]?.let { it is String && !it.isEmpty() } != true) {
            throw IllegalStateException("Keywords didn't found")
        }
        if (localExtras["PREBID_VAST_ADM"]?.let { it is String && !it.isEmpty() } != true) {
            throw IllegalStateException("Vast adm xml didn't found")
        }
    }

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String?>
    ) {
        setNativeAdType(MediationSource.PrebidVast)
        super.loadNativeAd(context, customEventNativeListener, localExtras, serverExtras)
    }

    override fun loadNativeAdInternal(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: MutableMap<String, Any?>,
        serverExtras: MutableMap<String, String?>
    ) {
        // A validation error becomes a configuration failure that carries the exception message,
        // and the early return skips all later steps.
        try {
            extrasAreValid(localExtras)
        } catch (ex: IllegalStateException) {
            notifyLoadFailed(ErrorInfo(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR, ex.message))
            return
        }

        val keywords = localExtras["PREBID_FULL_KEYWORDS"] as String
        bidderId = getBidderId(keywords)
        adParameterTracked.loadBidData(localExtras)
        idsProvider = LazyAdHolder {
            PrebidBidInfo.parse(keywords)
        }

        populateJsonBody(localExtras)
        populateVideoHeaders(serverExtras)

        // The bid URL is required as a String too, and it is reported before the superclass load
        // starts.
        PrebidHelper.trackBidUrl(localExtras["PREBID_VAST_BID_URL"] as String)

        // Runs after the maps have been filled, so the superclass receives the JSON body and the
        // default headers.
        super.loadNativeAdInternal(context, customEventNativeListener, localExtras, serverExtras)
    }

    public override fun getAdCreativeIdBundleInner(): NativeAdInfo? = idsProvider?.instance

    /**
     * After the base impression handling, the video ad is recorded on the tracker; a null ad only
     * triggers a soft assertion.
     */
    override fun onRecordImpression() {
        super.onRecordImpression()
        videoNativeAd?.let {
            adParameterTracked.trackNative(it)
        } ?: run {
            SoftAssertions.fail("videoNativeAd is null")
        }
    }

    /**
     * Reads the value after the hb_bidder: prefix in the keyword string. A null or empty result
     * only triggers a soft assertion and is still returned.
     */
    private fun getBidderId(keywords: String): String? {
        val bidderId = AdHelper.extractKeywordValue(keywords, "hb_bidder:")
        SoftAssertions.assertFalse("keywords = $keywords", bidderId == null || bidderId.isEmpty())
        return bidderId
    }

    /**
     * The body has an empty impression tracker array, an empty click tracker and the VAST XML
     * under video. A failure while filling it is only reported, and the JSON is stored in
     * localExtras either way.
     */
    private fun populateJsonBody(localExtras: MutableMap<String, Any?>) {
        val xmlVast = localExtras["PREBID_VAST_ADM"] as String
        val json = JSONObject()
        try {
            json.put("imptracker", JSONArray())
            json.put("clktracker", "")
            json.put("video", xmlVast)
        } catch (t: Throwable) {
            SoftAssertions.failWithException(t)
        }
        localExtras["com_mopub_native_json"] = json
    }

    private fun populateVideoHeaders(serverExtras: MutableMap<String, String?>) {
        VastDefaultHeaderParamsHelper.addDefaultHeaders(serverExtras)
    }

    override fun onInvalidate() {
        super.onInvalidate()
        adParameterTracked.cancelScope()
    }
}
