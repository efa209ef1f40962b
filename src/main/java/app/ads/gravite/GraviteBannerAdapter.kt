/*
 * Loads a banner whose bid was won before this adapter runs, so no auction happens here. load
 * reads the bid and revenue data from the ad data extras and stores a lazily built RevenueBid for
 * reporting. It then waits for the SDK to initialise, creates the banner view on the main thread
 * and reports it as loaded. onInvalidate cancels a pending init and detaches and removes the view.
 * BannerCallback forwards clicks and failures to the base class.
 */
package app.ads.gravite

import ads.nativead.model.LazyAdHolder
import ads.nativead.model.NativeAdInfo
import app.ads.errors.AdErrorCode
import ads.gravitesdk.BannerBid
import ads.gravitesdk.BannerListener
import ads.gravitesdk.BannerSdk
import ads.sdk.RevenueBid
import ads.sdkinit.SdkInitManager
import android.content.Context
import app.logging.SoftAssertions
import io.reactivex.rxjava3.kotlin.addTo
import views.ViewUtils
import com.common.models.AdData
import com.miteza.adapter.BaseBannerAd
import com.miteza.base_ad.AdRevenueBidData
import com.rtb.sdk.RTBBannerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

public class GraviteBannerAdapter : BaseBannerAd() {
    /**
     * Set only on the success branch of load, so it stays uninitialised when the bid or revenue
     * data is missing.
     */
    private lateinit var idsProvider: LazyAdHolder<RevenueBid>
    private var bannerView: RTBBannerView? = null

    public override fun getAdCreativeIdBundle(): NativeAdInfo? {
        // The provider is only set once a valid bid has been loaded.
        return if (this::idsProvider.isInitialized) idsProvider.instance else null
    }

    protected override fun load(context: Context, adData: AdData) {
        val extras: Map<String, Any?> = adData.extras
        this.adData = adData
        val bid: BannerBid? = extras.get("GRAVITE_BANNER_BID") as? BannerBid
        val adRevenueBidData: AdRevenueBidData? = extras.get("AD_REVENUE_BID_DATA") as? AdRevenueBidData
        val maxBidPrice: Double? = adRevenueBidData?.maxBidPrice
        // maxBidPrice is only checked for presence; its value is not used after this check.
        if (bid != null && maxBidPrice != null) {
            // The result is typed Float, so getPrice() returns a Float and this is real division:
            // 1500 becomes 1.5.
            val priceCPM: Float = bid.getPrice() / 1000
            idsProvider = LazyAdHolder { RevenueBid(priceCPM.toDouble(), bid.getCreativeId(), bid.getCampaignId(), bid.getAdvertiserId()) }
            // Results are moved to the main thread because the success path creates a view. The
            // subscription joins initDisposable so onInvalidate can cancel it before the view is
            // built.
            SdkInitManager.instance.ensureSDK(SdkInitManager.AdNetwork.GRAVITE).observeOn(AndroidSchedulers.mainThread()).subscribe({ loadBannerWithBid(context, bid) }, {
                notifyBannerFailed(AdErrorCode.ADAPTER_CONFIGURATION_ERROR, baseAd = this)
            }).addTo(initDisposable)
        } else {
            SoftAssertions.fail("Gravite banner inhouse bidding load error")
            notifyBannerFailed(AdErrorCode.ADAPTER_CONFIGURATION_ERROR, baseAd = this)
        }
    }

    public override fun onInvalidate() {
        super.onInvalidate()
        initDisposable.dispose()
        bannerView?.setDelegate(null)
        bannerView?.let { ViewUtils.removeFromParent(it) }
        bannerView = null
    }

    private fun loadBannerWithBid(context: Context, bid: BannerBid) {
        // This guards the init callback against arriving after invalidation, so no view is created
        // for a dead adapter.
        if (isInvalidated()) {
            SoftAssertions.fail("Tried to load banner after invalidation")
        } else {
            val view = BannerSdk.createBannerView(context, bid, BannerCallback())
            bannerView = view
            notifyBannerLoaded(view)
        }
    }

    public override fun getTierName(): String {
        // Throws if called before load has set adData; a null tierName gives "".
        return adData!!.tierName ?: ""
    }

    private inner class BannerCallback : BannerListener {
        public override fun onBannerLoaded() {
        }

        public override fun onBannerImpression() {
        }

        public override fun onBannerClicked() {
            notifyBannerClicked(this@GraviteBannerAdapter)
        }

        public override fun onBannerFailed(error: String) {
            // Failures after invalidation are dropped so nothing is reported for a torn-down
            // adapter.
            if (isInvalidated()) {
                return
            }
            notifyBannerViewFailed("error: $error", this@GraviteBannerAdapter)
        }
    }
}
