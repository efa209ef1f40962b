/*
 * Base for banner ads that turns provider events into calls on the load and interaction listeners
 * it inherits from BaseAd2. Two flags split the ad's life: the first load result, success or
 * failure, ends the load phase. After that, any failure is reported as a view (show) failure
 * instead, and at most once. The load, failure and view-failure notifiers soft-assert that they
 * run on the main thread. The remaining notifiers forward straight to the listener without checks.
 */
package com.miteza.adapter

import ads.NativeAdValidator
import android.view.View
import app.logging.SoftAssertions
import ads.bidding9.BidUrlType
import cleanup.DisposableGroup
import com.common.models.AdData
import com.miteza.base_ad.BaseAd2
import app.ads.errors.AdErrorCause
import app.ads.errors.AdErrorCode

abstract class BaseBannerAd : BaseAd2() {
    var adData: AdData? = null
    protected val initDisposable = DisposableGroup()
    /**
     * Set by the first reported load success or failure; from then on, notifyBannerFailed is
     * routed to the view-failure path.
     */
    private var isLoadEnded = false
    /**
     * Makes onAdViewFailed fire at most once per instance.
     */
    private var isTrackedViewFailed = false

    protected open fun notifyBannerLoaded(bannerView: View?) {
        SoftAssertions.assertTrue("This method must be called from the UI thread.",
            NativeAdValidator.ThreadCheck.isMainThread()
        )
        isLoadEnded = true
        loadListener?.onAdLoaded(bannerView,this)
    }

    protected open fun notifyBannerFailed(
        errorCode: AdErrorCode?,
        error: String = "",
        baseAd: BaseBannerAd?,
        failedHbAdData : AdData?=null
    ) {
        SoftAssertions.assertTrue("This method must be called from the UI thread.",
            NativeAdValidator.ThreadCheck.isMainThread()
        )
        // Example: the load succeeds and the provider later fails twice. The first failure reaches
        // interactionListener as AD_SHOW_ERROR rather than loadListener, and the second is
        // dropped.
        if (isLoadEnded) {
            if (!isTrackedViewFailed) notifyBannerViewFailed(error, baseAd)
        } else {
            loadListener?.onAdLoadFailed(
                AdErrorCause(errorCode ?: AdErrorCode.UNSPECIFIED, error), baseAd,failedHbAdData
            )
            isLoadEnded = true
        }
    }

    protected open fun notifyBannerViewFailed(error: String = "", baseAd: BaseBannerAd?) {
        SoftAssertions.assertTrue("This method must be called from the UI thread.",
            NativeAdValidator.ThreadCheck.isMainThread()
        )
        if (!isTrackedViewFailed) {
            interactionListener?.onAdViewFailed(
                AdErrorCause(AdErrorCode.AD_SHOW_ERROR, error),
                baseAd
            )
            isTrackedViewFailed = true
        }
    }

    protected open fun notifyBannerBlocked( reason: String,baseAd: BaseBannerAd?) {
        interactionListener?.onAdBlocked(reason, baseAd)
    }
    /**
     * Public and not main-thread-asserted, unlike the load and failure notifiers.
     */
    fun notifyBannerAdParameterTracked(bannerView: View?, adParameterTracked: BidUrlType, isTracked: Boolean) {
        loadListener?.onAdParameterTracked(bannerView,this, adParameterTracked, isTracked)
    }
    protected open fun notifyBannerClicked(baseAd: BaseBannerAd?) {
        interactionListener?.onAdClicked(baseAd)
    }

    protected open fun notifyBannerImpression(baseAd: BaseBannerAd?) {
        interactionListener?.onAdImpression(baseAd)
    }

    protected open fun notifyBannerImpressionSdk(baseAd: BaseBannerAd?) {
        interactionListener?.onAdImpressionSdk(baseAd)
    }

    protected open fun notifyBannerExpanded(baseAd: BaseBannerAd?) {
        interactionListener?.onAdExpanded(baseAd)
    }

    protected open fun notifyBannerCollapsed(baseAd: BaseBannerAd?) {
        interactionListener?.onAdCollapsed(baseAd)
    }

    /**
     * Leaving the application is reported to interaction listeners as a click.
     */
    protected open fun notifyLeaveApplication(baseAd : BaseBannerAd?) {
        interactionListener?.onAdClicked(baseAd)
    }
}
