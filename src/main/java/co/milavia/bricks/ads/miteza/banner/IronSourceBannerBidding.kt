/*
 * Adapts a LevelPlay banner to the BaseBannerAd contract. load checks the server extras and the
 * activity, waits for SdkInitManager to set up the SDK, then builds and loads a
 * LevelPlayBannerAdView on the main thread. BannerListenerImpl turns SDK callbacks into the base
 * class's notify calls, and only the first load outcome is reported. A successful load stores
 * adInfo, refreshes the tier name and prepares the creative id holder. onInvalidate cancels
 * pending init and tears down the view.
 */
package co.`milavia`.bricks.ads.miteza.banner

import android.app.Activity
import android.content.Context

import androidx.annotation.Keep

import ads.AdLabelBuilder

import ads.sdkinit.SdkInitManager

import ads2.TrackedContext

import app.ads.errors.AdErrorCode

import app.logging.SoftAssertions

import io.reactivex.rxjava3.kotlin.addTo

import bundle.ext.createBundle

import ads.nativead.model.LazyAdHolder
import ads.nativead.model.NativeAdInfo

import co.n2.IronSourceAdCreativeId
import co.n2.IronSourceUtils

import com.common.models.AdData
import com.miteza.adapter.BaseBannerAd
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

@Keep
class IronSourceBannerBidding : BaseBannerAd() {

    /**
     * Set by whichever of onAdLoaded or onAdLoadFailed runs first; while it is true, later load
     * callbacks return early, so the base class hears at most one load result.
     */
    var isLoadingEventHandled: Boolean = false
    /**
     * Assigned in onAdLoaded and cleared in onInvalidate; getTierName() builds its label from
     * whatever is held here, including null.
     */
    private var adInfo: LevelPlayAdInfo? = null

    override fun getTierName(): String {
            return getTierName(adInfo)
        }

    /**
     * Only the network name taken from the given info varies between calls; the "Banner" format
     * and every other argument are fixed.
     */
    private fun getTierName(adInfo: LevelPlayAdInfo?): String {
        return AdLabelBuilder.buildTierName(
            with(IronSourceUtils) { adInfo.getFormattedNetworkName() },
            "Banner",
            null,
            "",
            "",
            false,
            true,
            false,
            false,
            true,
            false
        )
    }

    var bannerAdView: LevelPlayBannerAdView? = null

    /**
     * Created only in onAdLoaded, so getAdCreativeIdBundle returns null until a load succeeds and
     * after a failed one.
     */
    private var idsProvider: LazyAdHolder<IronSourceAdCreativeId>? = null

    /**
     * Runs on the main thread after SDK init succeeds, because it creates a view bound to the
     * activity.
     */
    private fun requestAd(activity: Activity, adUnit: String, cpm: Double?) {
        val adSize = LevelPlayAdSize.BANNER

        val configBuilder = LevelPlayBannerAdView.Config.Builder()
            .setAdSize(adSize)

        // The cpm is passed to the config only when adData carries one; otherwise the builder
        // keeps its default.
        if (cpm != null)
            configBuilder.setValsaNor(cpm)

        val config = configBuilder.build()

        bannerAdView = LevelPlayBannerAdView(activity, adUnit, config)
        // Auto refresh is paused before loading and again in onAdLoaded, so the view does not
        // replace its creative on its own.
        bannerAdView?.pauseAutoRefresh()
        // The listener is attached before loadAd so that the load callbacks reach this adapter.
        bannerAdView?.setBannerListener(BannerListenerImpl())
        bannerAdView?.loadAd()
    }

    override fun getAdCreativeIdBundle(): NativeAdInfo? = idsProvider?.instance

    override fun load(context: Context, adData: AdData) {

        val extras = adData.serverExtras

        // Stored before validation so that onAdLoaded can later write the tier name into it.
        this.adData = adData

        if (isInvalidated) {
            SoftAssertions.fail("Tried to load banner after invalidation")
            return
        }

        // Only an Activity, or a TrackedContext that wraps one, can host the view; any other
        // context ends in the configuration error below.
        val contextActivity = when (context) {
            is Activity -> context
            is TrackedContext -> context.activity
            else -> null
        }

        val appKey = extras["app_key"]
        val adUnit = extras["ad_unit"]

        // A missing or empty app_key or ad_unit, or no activity, fails at once with
        // ADAPTER_CONFIGURATION_ERROR and skips SDK init.
        if (appKey.isNullOrEmpty() || adUnit.isNullOrEmpty() || contextActivity == null) {
            notifyBannerFailed(
                AdErrorCode.ADAPTER_CONFIGURATION_ERROR,
                "", this
            )
            return
        }
        // Drops the init subscription from an earlier load, so a stale init cannot call requestAd.
        initDisposable.clear()

        // The app key goes to SdkInitManager in a bundle, and the result is observed on the main
        // thread before requestAd runs; init errors are reported as INTERNAL_ERROR.
        val disposable = SdkInitManager.instance
            .ensureSDK(
                SdkInitManager.AdNetwork.IRONSOURCE, createBundle {
                    putString("co.milavia.ironsource.APP_KEY", appKey)
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { requestAd(contextActivity, adUnit, adData.cpm) },
                {
                    notifyBannerFailed(
                        AdErrorCode.INTERNAL_ERROR,
                        "", this
                    )
                }
            )

        // Held in initDisposable so that a later load or onInvalidate can cancel it.
        disposable.addTo(initDisposable)
    }

    /**
     * Inner so it can reach the adapter's fields; each display callback forwards directly to the
     * matching notify method.
     */
    inner class BannerListenerImpl : LevelPlayBannerAdViewListener {
        override fun onAdClicked(adInfo: LevelPlayAdInfo) {
            super.onAdClicked(adInfo)
            notifyBannerClicked(this@IronSourceBannerBidding)
        }

        override fun onAdCollapsed(adInfo: LevelPlayAdInfo) {
            super.onAdCollapsed(adInfo)
            notifyBannerCollapsed(this@IronSourceBannerBidding)
        }

        override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
            super.onAdDisplayFailed(adInfo, error)
            notifyBannerViewFailed(error.errorMessage, this@IronSourceBannerBidding)
        }

        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
            super.onAdDisplayed(adInfo)
            notifyBannerImpressionSdk(this@IronSourceBannerBidding)
        }

        override fun onAdExpanded(adInfo: LevelPlayAdInfo) {
            super.onAdExpanded(adInfo)
            notifyBannerExpanded(this@IronSourceBannerBidding)
        }

        /**
         * Load failures are reported as UNSPECIFIED with the SDK's error message.
         */
        override fun onAdLoadFailed(error: LevelPlayAdError) {
            if (isLoadingEventHandled) {
                return
            }
            isLoadingEventHandled = true

            notifyBannerFailed(
                AdErrorCode.UNSPECIFIED,
                error.errorMessage, this@IronSourceBannerBidding
            )
        }

        /**
         * For example, if a failure has already been reported, a late load callback is ignored and
         * no loaded event follows.
         */
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
            if (isLoadingEventHandled) {
                return
            }
            isLoadingEventHandled = true
            // Saved so that later getTierName() calls name the network that filled the slot.
            this@IronSourceBannerBidding.adInfo = adInfo
            val adData = adData
            if (adData != null) {
                adData.tierName = getTierName(adInfo)
            }

            // The creative ids come from this adInfo's revenue, ad id, precision, auction id and
            // creative id.
            idsProvider = LazyAdHolder {
                IronSourceAdCreativeId(
                    adInfo.revenue,
                    adInfo.adId,
                    adInfo.precision,
                    adInfo.auctionId,
                    adInfo.creativeId
                )
            }

            bannerAdView?.pauseAutoRefresh()
            notifyBannerLoaded(bannerAdView)
        }

    }

    /**
     * Clearing init first stops requestAd from building a new view after teardown; the listener is
     * removed before destroy so no callbacks reach an invalidated adapter.
     */
    override fun onInvalidate() {
        super.onInvalidate()
        initDisposable.clear()

        bannerAdView?.setBannerListener(null)
        bannerAdView?.destroy()
        bannerAdView = null
        adInfo = null
    }

}
