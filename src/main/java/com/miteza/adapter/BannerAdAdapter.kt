/*
 * Wraps a banner ad created by class name through BaseAdFactory, tags it with the bidding tier
 * from the ad data's local extras, and forwards its impressions to the interaction forwarder.
 * bindView creates or replaces an impression tracker for banner views, and releaseResources
 * invalidates the ad and drops that tracker.
 */
package com.miteza.adapter

import android.app.Activity
import android.view.View
import app.logging.Logger
import app.logging.SoftAssertions
import ads.banner.BannerAdView
import banner.GalleryComponent
import banner.InnerEventsTracker
import com.common.models.AdData
import com.miteza.base_ad.BaseAdFactory
import com.miteza.base_ad.MiteZaBannerAd

class BannerAdAdapter(
    private val activity: Activity,
    className: String,
    adData: AdData,
    sdkImpressionCallback: (BaseBannerAd?) -> Unit
) : BaseBannerAdapter(activity, adData, sdkImpressionCallback) {
    /**
     * Holds at most one tracker: a new bind destroys the previous one before replacing it, and
     * release sets it back to null.
     */
    private var impressionTracker: GalleryComponent? = null
    private var impressionWidth: Int = Int.MIN_VALUE
    private var impressionHeight: Int = Int.MIN_VALUE

    /**
     * Forwards loadedAd cast to BaseBannerAd, or null if the cast fails.
     */
    private fun notifyImpression() {
        this.interactionForwarder.onAdImpression(this.loadedAd as? BaseBannerAd)
    }

    init {
        try {
            // If creation throws, the error is only logged, and the tier assignment below runs
            // only when loadedAd is non-null.
            loadedAd = BaseAdFactory.createAd(className)
        } catch (e: Exception) {
            Logger.logError("AdAdapter.create() failed with exception", e)
        }
        loadedAd?.setTierName(extractBiddingTier(adData.localExtras))
    }

    /**
     * Starts automatic impression tracking for ads that are not MPX ads;
     * MPX ads track their own and third party impressions instead.
     */
    override fun bindView(miteZaAd: MiteZaBannerAd, adView: View) {
        // Any other MiteZaBannerAd gets neither a tracker nor MPX tracking.
        if (miteZaAd is BannerAdView) {
            val innerEventsTracker = loadedAd as? InnerEventsTracker
            // A loaded ad that is not an InnerEventsTracker counts as non-MPX.
            val isMpxAd = innerEventsTracker?.isMpx() ?: false
            // When this condition fails, any tracker from an earlier bind is left in place.
            loadedAd?.takeIf { !isMpxAd && it.isAutomaticImpressionAndClickTrackingEnabled() }?.run {
                impressionTracker?.destroy()
                val lImpressionTracker = GalleryComponent(
                    activity,
                    miteZaAd,
                    adView,
                    impressionWidth,
                    impressionHeight
                )
                impressionTracker = lImpressionTracker
                lImpressionTracker.setImpressionListener { notifyImpression() }
            }
            if (isMpxAd) {
                loadedAd?.trackMpxAndThirdPartyImpressions()
            }
        }
    }

    override fun releaseResources() {
        // Exceptions here go to a soft assertion and are not rethrown; the tracker is destroyed
        // even if onInvalidate throws.
        try {
            try {
                loadedAd?.onInvalidate()
            } finally {
                impressionTracker?.destroy()
                impressionTracker = null
            }
        } catch (e: Exception) {
            SoftAssertions.failWithCause(
                "Invalidating a base ad banner threw an exception",
                e
            )
        }
    }
}
