/*
 * Loads a Prebid banner from a bid response already carried in the load extras. load reads the
 * keywords, serialized response and store id, primes the tracker and a lazy creative-info holder,
 * then waits for Prebid SDK initialization. On success it builds a prefetched banner view whose
 * listener forwards load, failure, impression and click events to the base class. onInvalidate
 * cancels pending initialization and the tracker, then detaches and destroys the view.
 */
package co.n2

import android.content.Context
import ads.adapters.PrebidHelper.toSdkError
import ads.nativead.model.LazyAdHolder
import ads.nativead.model.NativeAdInfo
import ads.sdkinit.SdkInitManager
import app.ads.errors.AdErrorCode
import app.ads.prebid.PrebidBidInfo
import app.prebid2.BannerAdTracker
import bundle.ext.createBundle
import rx.DisposableUtil
import io.reactivex.rxjava3.kotlin.addTo
import com.common.models.AdData
import com.miteza.adapter.BaseBannerAd
import views.removeFromParent
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.BannerViewPrefetched
import org.prebid.mobile.api.rendering.listeners.BannerViewListener
import org.prebid.mobile.configuration.AdUnitConfiguration
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class PrebidBannerInHouseSdkBidding : BaseBannerAd() {
    private var idsProvider: LazyAdHolder<out NativeAdInfo?>? = null
    private var banner: BannerViewPrefetched? = null
    private val adParameterTracked = BannerAdTracker()

    /**
     * Null until load runs; the bid info is parsed from the keywords only when first requested.
     */
    public override fun getAdCreativeIdBundle() = idsProvider?.instance

    override fun load(context: Context, adData: AdData) {
        val localExtras = adData.localExtras
        // Each getValue throws if its key is missing, before any SDK work starts.
        val keywords = localExtras.getValue("PREBID_FULL_KEYWORDS") as String
        val response = BidResponse(localExtras.getValue("PREBID_ORIGINAL_GSON") as String, AdUnitConfiguration())
        val storeId = localExtras.getValue("co.`milavia`.bricks.ads.util.init.lazy.PrebidInitializer.STORE_ID") as String

        adParameterTracked.loadBidData(adData.localExtras)
        idsProvider = LazyAdHolder { PrebidBidInfo.parse(keywords) }
        // Initialization results are observed on the main thread, where the banner view is
        // created. Any initialization error reports an adapter configuration error, and the
        // subscription joins initDisposable so that onInvalidate can cancel it.
        SdkInitManager.instance
            .ensureSDK(
                SdkInitManager.AdNetwork.PREBID,
                initExtras = createBundle { putString("co.`milavia`.bricks.ads.util.init.lazy.PrebidInitializer.STORE_ID", storeId) }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadBannerAd(context, response) },
                { notifyBannerFailed(AdErrorCode.ADAPTER_CONFIGURATION_ERROR, baseAd = this) }
            )
            .addTo(initDisposable)
    }

    private fun loadBannerAd(context: Context, bidResponse: BidResponse) {
        banner = BannerViewPrefetched(context, null).apply {
            setBannerListener(BannerListener())
            loadAd(bidResponse)
        }
    }

    override fun onInvalidate() {
        super.onInvalidate()
        DisposableUtil.dispose(initDisposable)
        adParameterTracked.cancelScope()
        // The listener is cleared before destroy so the torn-down view sends no further events to
        // this adapter.
        banner?.apply { removeFromParent(); setBannerListener(null); destroy() }
        banner = null
    }

    override fun trackMpxAndThirdPartyImpressions() {
        super.trackMpxAndThirdPartyImpressions()
        adParameterTracked.trackBanner(this, banner)
    }

    /**
     * Inner, so each callback can reach the outer adapter's notify methods and pass the adapter as
     * the ad.
     */
    private inner class BannerListener : BannerViewListener {
        override fun onAdFailed(banner: BannerView?, adException: AdException) {
            // A missing exception message is reported as an empty string.
            notifyBannerFailed(adException.toSdkError(), adException.message.orEmpty(), this@PrebidBannerInHouseSdkBidding)
        }

        /** @suppress */
        override fun onAdLoaded(banner: BannerView?) {
            notifyBannerLoaded(banner)
        }

        /** @suppress */
        override fun onAdDisplayed(banner: BannerView?) {
            notifyBannerImpressionSdk(this@PrebidBannerInHouseSdkBidding)
        }

        /** @suppress */
        override fun onAdClicked(banner: BannerView?) {
            notifyBannerClicked(this@PrebidBannerInHouseSdkBidding)
        }

        /** @suppress */
        override fun onAdClosed(banner: BannerView?) {
            // do nothing
        }
    }
}
