/*
 * Loads Smaato medium-rectangle banners as native ads, on top of the shared Smaato adapter base.
 * loadNativeAd first checks that localExtras hold a Double revenue and a unique id. If either is
 * missing it fails with a configuration error; otherwise it hands off to the base, which validates
 * ids, initializes the SDK and calls createAdapter. The inner ad reads the same revenue for
 * creative info and builds its request params once from localExtras.
 */
package com.miteza.nativeads

import android.content.Context
import ads.adapters.AdMapper
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import ads.nativead.model.NativeAdLoadListener
import app.logging.SoftAssertions
import com.miteza.native_ad.CustomEventNative
import com.smaato.sdk.core.ad.AdRequestParams

class SmaatoMrecAdapter : SmaatoNativeAdapterBase() {
    /**
     * Matches the 300x250 size the base requests: 300 / 250 = 1.2.
     */
    override fun aspectRatio(): Double = 1.2

    protected override fun createAdapter(
        customEventNative: CustomEventNative,
        context: Context,
        localExtras: Map<String, Any>,
        adSpaceId: String
    ): SmaatoBannerAd {
        return SmaatoMrecAd(customEventNative, context, localExtras, adSpaceId)
    }

    /**
     * Read only from localExtras; serverExtras is ignored. A missing or non-String value gives
     * null, which the base reports as a configuration error.
     */
    protected override fun getAdSpaceId(localExtras: Map<String, Any>, serverExtras: Map<String, String?>): String? = localExtras["SMAATO_AD_SPACE_AD"] as? String

    protected override fun getPublisherId(localExtras: Map<String, Any>, serverExtras: Map<String, String?>): String? = localExtras["SMAATO_PUBLISHER_ID"] as? String

    protected override fun loadNativeAd(
        context: Context,
        customEventNativeListener: NativeAdLoadListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String?>
    ) {
        // Revenue and the unique id must be present in localExtras; a missing value is
        // soft-asserted and reported as a configuration error, and the load stops.
        val revenue = localExtras["SMAATO_REVENUE"] as? Double
        // The as? cast also yields null when revenue is stored as an Int or a String, so only a
        // Double passes.
        if (revenue == null) {
            SoftAssertions.fail("smaato mrec bidding revenue is null")
            customEventNativeListener.onNativeAdLoadFailed(ErrorInfo(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR))
            return
        }
        // Checked here rather than in the base, so other subclasses of the base do not require the
        // id.
        if (!AdMapper.hasUbUniqueId(localExtras)) {
            SoftAssertions.fail("smaato mrec bidding id is null or empty")
            customEventNativeListener.onNativeAdLoadFailed(ErrorInfo(ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR))
            return
        }

        // The base repeats the invalidation check, then validates the publisher id and the ad
        // space id before any network work.
        super.loadNativeAd(
            context,
            customEventNativeListener,
            localExtras,
            serverExtras
        )
    }

    private class SmaatoMrecAd(
        customEventNative: CustomEventNative,
        context: Context,
        localExtras: Map<String, Any>,
        adSpaceId: String
    ) : SmaatoBannerAd(customEventNative, context, localExtras, adSpaceId) {

        /**
         * The wrapper check has already run, so this is non-null whenever the ad is created
         * through loadNativeAd.
         */
        protected override val revenue: Double? = localExtras["SMAATO_REVENUE"] as? Double

        /**
         * Built once at construction, so every loadAd on this instance sends the same params.
         */
        private val requestParams = AdMapper.buildRequestParams(localExtras)

        protected override fun getRequestParams(): AdRequestParams? = requestParams
    }
}
