/*
 * Hosts a banner view created for the Activity and relays the banner's listener events as native
 * ad events. Construction builds a match-parent banner and registers this object as its listener.
 * loadAd starts visibility tracking and then applies the waterfall. A loaded banner result is
 * pushed into the view and reported as loaded. Load failures are mapped to native error reasons,
 * and clicks and tracked parameters are passed on.
 */
package com.miteza.native_ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ads.banner.BannerAdView
import ads.banner.ExtendedBannerListener
import ads.bidding9.BidUrlType
import ads.factory.BannerAdViewFactory
import ads.nativead.model.ErrorInfo
import ads.nativead.model.ErrorReason
import waterfall.Waterfall
import app.ads.errors.AdErrorCode
import app.logging.SoftAssertions
import com.miteza.adapter.BaseBannerAd

/**
 * Static native ad that renders an MREC banner loaded from the given waterfall and forwards its banner events.
 */
abstract class MiteZaCommonMRECStaticAd(customEventNative: CustomEventNative, activity: Activity, waterfall : Waterfall) : StaticNativeAd(), ExtendedBannerListener {
    /**
     * Cleared by destroy or by setMiteZaView(null). While it is null, loadAd skips the banner, and
     * onBannerLoaded records a soft assertion but still reports the load.
     */
    private var miteZaView: BannerAdView? = null
    private val impressionTracker: ImpressionTracker
    private val waterfall: Waterfall

    override fun clear(view: View) {
        super.clear(view)
        impressionTracker.removeView(view)
    }

    /**
     * Releases the banner view and the impression tracker once the parent cleanup has run.
     */
    override fun destroy() {
        super.destroy()
        miteZaView?.destroy()
        miteZaView = null
        impressionTracker.destroy()
    }

    /**
     * The parent load runs first; visibility tracking starts on the banner before it is handed the
     * waterfall.
     */
    override fun loadAd() {
        super.loadAd()

        miteZaView?.run {
            startVisibilityTracking()
            applyWaterfall(waterfall)
        }
    }

    /**
     * Registers the prepared view, together with this ad, with the impression tracker;
     * recordImpression reports an impression for whichever view it is given.
     */
    override fun prepare(view: View) {
        super.prepare(view)
        impressionTracker.addView(view, this)
    }

    override fun recordImpression(view: View) {
        notifyAdImpressed()
    }

    fun setMiteZaView(miteZaView: BannerAdView?) {
        this.miteZaView = miteZaView
    }

    fun getMiteZaView(): BannerAdView? {
        return miteZaView
    }

    override fun onBannerLoaded(banner: BannerAdView, bannerResult: BaseBannerAd?) {
        // A banner result that arrives after invalidation is dropped with a soft assertion and
        // gives no loaded callback.
        if (isInvalidated) {
            SoftAssertions.fail("Tried to load native ad after invalidation")
            return
        }

        // Read into a local so the null check and the update use the same reference.
        val bannerView = miteZaView

        if (bannerView != null) {
            bannerView.updateAd(bannerResult)
        } else {
            SoftAssertions.fail("MiteZaView is null")
        }

        // Reported even when the view was null and nothing was updated.
        notifyAdLoaded()
    }

    /**
     * This and the other empty handlers receive banner events that produce no native ad callback.
     */
    override fun onBannerCollapsed(banner: BannerAdView, bannerResult: BaseBannerAd?) {

    }

    override fun onBannerExpanded(banner: BannerAdView, bannerResult: BaseBannerAd?) {

    }

    override fun onBannerBlocked(banner: BannerAdView, reason: String, bannerResult: BaseBannerAd?) {

    }

    override fun onBannerNetworkRequested(banner: BannerAdView) {

    }

    override fun onBannerNetworkFailed(banner: BannerAdView, errorCode: AdErrorCode, message: String, bannerResult: BaseBannerAd?) {

    }

    override fun onBannerCleared(banner: BannerAdView) {

    }

    override fun onBannerAdParameterTracked(banner: BannerAdView, bannerResult: BaseBannerAd?, adParameterTracked: BidUrlType, adParameterIsTracked: Boolean) {
        notifyAdParameterTracked(adParameterTracked, adParameterIsTracked)
    }

    override fun onBannerLoadFailed(banner: BannerAdView, errorCode: AdErrorCode, errorMessage: String?, bannerResult: BaseBannerAd?) {
        // Several codes share one reason; for example, NETWORK_TIMEOUT and NETWORK_EXPIRED both
        // become NETWORK_EXPIRED, and any code not listed becomes UNSPECIFIED.
        val errorReason = when(errorCode){
            AdErrorCode.ADAPTER_NOT_FOUND -> ErrorReason.NATIVE_ADAPTER_NOT_FOUND
            AdErrorCode.NETWORK_TIMEOUT, AdErrorCode.NETWORK_EXPIRED -> ErrorReason.NETWORK_EXPIRED
            AdErrorCode.NETWORK_INVALID_STATE, AdErrorCode.INTERNAL_ERROR -> ErrorReason.NETWORK_INVALID_STATE
            AdErrorCode.SERVER_ERROR -> ErrorReason.SERVER_ERROR_RESPONSE_CODE
            AdErrorCode.BACKOFF_ERROR -> ErrorReason.NATIVE_BACKOFF_ERROR
            AdErrorCode.ADAPTER_CONFIGURATION_ERROR-> ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR
            AdErrorCode.MISSING_AD_UNIT_ID -> ErrorReason.NATIVE_ADAPTER_CONFIGURATION_ERROR
            AdErrorCode.NO_FILL -> ErrorReason.NETWORK_NO_FILL
            AdErrorCode.NO_CONNECTION -> ErrorReason.CONNECTION_ERROR
            AdErrorCode.NETWORK_NO_FILL -> ErrorReason.NETWORK_NO_FILL
            else -> ErrorReason.UNSPECIFIED
        }

        notifyLoadFailed(errorReason, errorMessage)
    }

    override fun onBannerShownSdk(banner: BannerAdView, bannerResult: BaseBannerAd?) {

    }

    override fun onBannerShown(banner: BannerAdView, bannerResult: BaseBannerAd?) {

    }

    override fun onBannerClicked(banner: BannerAdView, bannerResult: BaseBannerAd?) {
        notifyAdClicked()
    }

    /**
     * Every view failure becomes SHOW_FAILED with only the message; the banner error code is
     * dropped.
     */
    override fun onBannerViewFailed(banner: BannerAdView, errorCode: AdErrorCode, errorMessage: String?, bannerResult: BaseBannerAd?) {
        notifyViewFailed(ErrorInfo(ErrorReason.SHOW_FAILED, errorMessage))
    }

    override fun onBannerNetworkTimed(banner: BannerAdView, moPubBanner: BaseBannerAd?) {

    }

    /**
     * The waterfall is only stored here and is applied later by loadAd.
     */
    init {
        this.waterfall = waterfall
        setEventNative(customEventNative)
        // The banner fills its parent and sends its listener events to this object.
        miteZaView = BannerAdViewFactory.create(activity).apply {
            this.visibility = View.VISIBLE
            this.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBannerAdListener(this@MiteZaCommonMRECStaticAd)
        }
        impressionTracker = ImpressionTracker(activity)
    }
}
