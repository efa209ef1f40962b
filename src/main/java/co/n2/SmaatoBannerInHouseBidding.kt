/*
 * Loads a Smaato banner for a header bid in two steps. load checks the bid's extras and waits for
 * SdkInitManager to start the SDK, then loadAd, on the main thread, builds the BannerView and
 * starts its one request. SmaatoListener turns the SDK's callbacks into the base class's banner
 * notifications, and drops load, failure and expiry results once the ad is invalidated.
 * onInvalidate clears the init subscription and tears the view down.
 */
package co.n2

import android.content.Context
import ads.adapters.AdMapper
import ads.creative.AdCreativeInfo
import ads.nativead.model.NativeAdInfo
import app.ads.errors.AdErrorCode
import assertions.fail
import bundle.ext.createBundle
import com.common.models.AdData
import com.miteza.adapter.BaseBannerAd
import com.smaato.sdk.banner.ad.AutoReloadInterval
import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView
import ads.sdkinit.SdkInitManager
import io.reactivex.rxjava3.kotlin.addTo
import views.removeFromParent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * The Smaato header bid's banner: once the SDK is initialised with the bid's publisher id, a
 * 320x50 Smaato banner is loaded for the bid's ad space with the won bid's unique id, as the
 * Smaato MREC adapter loads its rectangle.
 */
internal class SmaatoBannerInHouseBidding : BaseBannerAd() {

    /**
     * Set only by loadAd and nulled by onInvalidate; getAdCreativeIdBundle returns null while it
     * is null.
     */
    private var bannerView: BannerView? = null

    /**
     * Kept for the creative info. The as? cast leaves it null when the extra is missing or is not
     * a Double, so a Float value gives null.
     */
    private var revenue: Double? = null

    override fun load(context: Context, adData: AdData) {
        val map = adData.localExtras
        this.adData = adData
        revenue = map["SMAATO_REVENUE"] as? Double

        val publisherId = map["SMAATO_PUBLISHER_ID"] as? String
        val adSpaceId = map["SMAATO_AD_SPACE_AD"] as? String
        // Any missing value fails the load with a configuration error before the SDK is touched.
        // An empty id counts as missing, just as null does.
        if (publisherId.isNullOrEmpty() || adSpaceId.isNullOrEmpty() || !AdMapper.hasUbUniqueId(map)) {
            "smaato banner bid extras missing".fail()
            notifyBannerFailed(AdErrorCode.ADAPTER_CONFIGURATION_ERROR, baseAd = this)
            return
        }

        val params = createBundle {
            put("co.`milavia`.bricks.ads.util.init.lazy.SmaatoInitializer.PUBLISHER_ID", publisherId)
        }
        // The subscription goes into initDisposable so onInvalidate can cancel it. observeOn moves
        // the callbacks to the main thread, where the BannerView is created.
        SdkInitManager.instance.ensureSDK(SdkInitManager.AdNetwork.SMAATO, params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadAd(context, adSpaceId, map) }, {
                // An init error is reported with the same code as missing extras.
                notifyBannerFailed(AdErrorCode.ADAPTER_CONFIGURATION_ERROR, baseAd = this)
            }).addTo(initDisposable)
    }

    private fun loadAd(context: Context, adSpaceId: String, localExtras: Map<String, Any?>) {
        // Init completes asynchronously, so the ad may already be invalidated here. A view built
        // now would be created after onInvalidate's teardown.
        if (isInvalidated) {
            "Tried to load banner after invalidation".fail()
            return
        }
        bannerView = BannerView(context).apply {
            setEventListener(SmaatoListener())
            // One load, one result: the banner never reloads by itself.
            setAutoReloadInterval(AutoReloadInterval.DISABLED)
            loadAd(adSpaceId, BannerAdSize.XX_LARGE_320x50, AdMapper.buildRequestParams(localExtras))
        }
    }

    /**
     * Null until loadAd has created the view.
     */
    override fun getAdCreativeIdBundle(): NativeAdInfo? =
        bannerView?.let { AdCreativeInfo.fromBanner(it, revenue) }

    /**
     * The view is detached, its listener is cleared and only then is it destroyed, so teardown
     * sends no further callbacks into the notify methods.
     */
    override fun onInvalidate() {
        super.onInvalidate()
        initDisposable.clear()
        bannerView?.let {
            it.removeFromParent()
            it.setEventListener(null)
            it.destroy()
        }
        bannerView = null
    }

    private inner class SmaatoListener : BannerView.EventListener {

        override fun onAdLoaded(bannerView: BannerView) {
            if (isInvalidated) return
            notifyBannerLoaded(bannerView)
        }

        override fun onAdFailedToLoad(bannerView: BannerView, bannerError: BannerError) {
            if (isInvalidated) return
            notifyBannerFailed(AdMapper.toNetworkErrorCode(bannerError), baseAd = this@SmaatoBannerInHouseBidding)
        }

        /**
         * Impressions and clicks are passed on even after invalidation, unlike the three result
         * callbacks.
         */
        override fun onAdImpression(bannerView: BannerView) {
            notifyBannerImpressionSdk(this@SmaatoBannerInHouseBidding)
        }

        override fun onAdClicked(bannerView: BannerView) {
            notifyBannerClicked(this@SmaatoBannerInHouseBidding)
        }

        /**
         * Expiry of the loaded creative is reported as a NETWORK_EXPIRED failure.
         */
        override fun onAdTTLExpired(bannerView: BannerView) {
            if (isInvalidated) return
            notifyBannerFailed(AdErrorCode.NETWORK_EXPIRED, baseAd = this@SmaatoBannerInHouseBidding)
        }
    }
}
