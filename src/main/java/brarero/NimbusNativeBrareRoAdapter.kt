/*
 * Loads Nimbus bids for native placements, where a response may carry a static, video or native
 * creative. Each response becomes a Bid tagged with the adapter class suited to its creative.
 * loadForUserC first runs initializeAdMob, which registers a shared AdMob native view factory when
 * needed, and only afterwards subscribes to the DynamicUnitAdRequest. createBid classifies the
 * response with resolveAdSubType, maps the subtype to a class name, computes net revenue and fills
 * a thirteen-entry extras map. The config's nativeAdData must be non-null, because both
 * loadForUserC and createBid dereference it with !!.
 */
package brarero

import app.ads.nativead.AdMobNativeBinder
import ads.AdLabelBuilder
import ads.SdkSettings
import ads.adapters.AdSize2 as AdSizeSpec
import ads.nativead.model.AdSourceType
import ads.adapters.AdHelper
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import bidding.AdRequestExtras
import bidding.NetworkConfig
import com.adsbynimbus.openrtb.response.BidResponse
import com.google.android.gms.ads.nativead.NativeAd
import bidding.keywords.BrareRoNetwork
import ads.loader.TargetedAdLoaderC
import app.logging.SoftAssertions
import app.nimbus.nativead.AdFormat2 as NativeAdSubType
import app.nimbus.nativead.NimbusNativeAdapterBackup
import app.nimbus.nativead.NimbusNativeAdapterDefault
import app.nimbus.nativead.NimbusNativeAdapterFallback
import app.nimbus.nativead.NimbusNativeAdapterWideRatio
import nativerender.NativeAdFactoryHolder
import nimbus.DynamicUnitAdRequest
import nimbus.RevenueScaler as RevenueCalculator
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import storage.AdFormat
import storage.Bid

/**
 * nativeAdSourceType drives the Bid ad type, the tier label, getPlacement and getExtra.
 */
class NimbusNativeBrareRoAdapter(private val nimbusHBData: NetworkConfig,
                                       private val nativeAdSourceType: AdSourceType,
                                       private val keywordProvider: DynamicUnitAdRequest) : TargetedAdLoaderC<Bid> {
    /**
     * Computed once at construction and shared by every Bid this adapter builds.
     */
    private val adType = AdHelper.toAdType(nativeAdSourceType)
    private fun createBid(response: BidResponse): Bid {
        // This is the gross value; the Bid carries netRevenue instead, and the gross figure goes
        // only into the extras.
        val revenue = response.bidRaw
        val publisherId = response.network
        // The subtype is resolved first because both the adapter class name and the adSubType part
        // of the tier label depend on it.
        val adSubType = resolveAdSubType(response)
        val adTypeName = getAdSubTypeClassName(adSubType)
        // Throws NullPointerException when the config has no nativeAdData.
        val nativeAdData = nimbusHBData.nativeAdData!!
        val netRevenue = RevenueCalculator.calculateRevenue(revenue, publisherId, nimbusHBData.scaleRate, nimbusHBData.netPartners)
        return Bid(
            netRevenue,
            AdFormat.NATIVE,
            adType,
            adTypeName,
            AdHelper.toElapsedExpiry(nimbusHBData.bidLifeTimeMillis),
            response.creativeId,
            ArrayMap<String, Any>(13).apply {
                // The thirteen pairs match the capacity of 13. The four display settings from
                // nativeAdData are copied in alongside the Nimbus fields, and there is no
                // miteZaBannerAdType key.
                putAll(
                    arrayOf<Pair<String, Any>>(
                        "BIDDING_TIER_NAME" to buildTierName(
                            isBidRequest = false,
                            networkName = publisherId,
                            adSubType = adSubType.analyticsName
                        ),
                        "HEADER_BIDDING_TYPE" to BrareRoNetwork.NIMBUS,
                        "adapterNameKey" to adTypeName,
                        "NIMBUS_PUBLISHER_ID" to nimbusHBData.publisherId,
                        "NIMBUS_API_KEY" to nimbusHBData.apiKey,
                        "NIMBUS_META_APP_ID" to nativeAdData.metaAppId,
                        "NIMBUS_AD_VISIBILITY_MIN_PERCENTAGE" to nativeAdData.adVisibilityMinPercentage,
                        "NIMBUS_RENDER_IN_FEED" to nativeAdData.isRenderInFeedEnabled,
                        "NIMBUS_CUSTOM_EXPIRED_CREATIVES_ENABLED" to nativeAdData.isCustomExpiredCreativesEnabled,
                        "NIMBUS_BID_RESPONSE" to response,
                        "NIMBUS_NET_REVENUE" to netRevenue / 1000,
                        "AD_GROSS_REVENUE" to revenue / 1000,
                        "miteZaBidPersistentId" to System.currentTimeMillis()
                    )
                )
            }
        )
    }

    /**
     * Order matters. A static creative of MREC size becomes MREC even when response.isInterstitial is 1. Static
     * creatives of other sizes become INTERSTITIAL only when j is 1.
     */
    private fun resolveAdSubType(response: BidResponse): NativeAdSubType {
        // The comparisons below are exact and case-sensitive, so a type such as "Static" reaches
        // the unknown branch.
        val adType = response.type

        var isStaticInterstitial = false
        // Any value other than 1, including 0, leaves the flag false.
        if (response.isInterstitial == 1) {
            isStaticInterstitial = true
        }

        // Width is read from response.width and height from response.height.
        val isMrecSize = (response.width == AdSizeSpec.MREC.width && response.height == AdSizeSpec.MREC.height)

        // Worked case: a static creative that is neither MREC size nor flagged as interstitial
        // passes all four tests and lands in the else branch. There it is treated as an unknown
        // type, even though its type string is "static".
        return if (adType == "static" && isMrecSize) {
            NativeAdSubType.MREC
        } else if (adType == "static" && isStaticInterstitial) {
            NativeAdSubType.INTERSTITIAL
        } else if (adType == "video") {
            NativeAdSubType.VAST
        } else if (adType == "native") {
            NativeAdSubType.NATIVE
        } else {
            // If SoftAssertions.fail returns, the response is classed as NATIVE, so an
            // unrecognised type still yields a bid.
            SoftAssertions.fail("Unknown ad type: $adType, adId: ${response.creativeId}")
            NativeAdSubType.NATIVE
        }
    }

    private fun getAdSubTypeClassName(adSubType: NativeAdSubType): String {
        // This when is used as an expression without an else branch, so the compiler requires it
        // to cover every NativeAdSubType value.
        return when (adSubType) {
            NativeAdSubType.MREC -> mrecClassName
            NativeAdSubType.VAST -> vastClassName
            NativeAdSubType.INTERSTITIAL -> interstitialClassName
            NativeAdSubType.NATIVE -> nativeClassName
        }
    }

    /**
     * adSubType is null only when called from getAdUnitId, and then becomes an empty string.
     * SdkSettings.isRewardedEnabled() is read on every call, so the label follows that setting's
     * current value.
     */
    private fun buildTierName(isBidRequest: Boolean, networkName: String?, adSubType: String?): String {
        return AdLabelBuilder.buildTierName(
            prefix = networkName.orEmpty(),
            adMainType = "Native",
            nativeAdSourceType = nativeAdSourceType,
            adSubType = adSubType ?: "",
            wrapper = "Nimbus",
            isInhouseBidding = true,
            isCustomBidding = false,
            isMaxMediationEnabled = nimbusHBData.isMaxMediationEnabled,
            isInHouseFeedNativeEnabled = SdkSettings.isRewardedEnabled(),
            isBidRequestLog = isBidRequest
        )
    }

    public override fun loadForUserC(
        userSex: String,
        userBirthdayTimestampMillis: Long
    ): Observable<Bid> {
        // loadAd is called while the chain is being built, so its !! checks on nativeAdData fire
        // right away. Subscription to loadAd's Observable waits until the Completable completes,
        // which guarantees the factory is registered before the bid request starts.
        val completable = initializeAdMob(nimbusHBData.admobSettings)
        return completable.andThen(
            keywordProvider.loadAd(
                nimbusHBData.context,
                nimbusHBData.publisherId,
                nimbusHBData.nativeAdData!!.metaAppId,
                nimbusHBData.nativeAdData!!.adVisibilityMinPercentage,
                nimbusHBData.apiKey,
                userSex,
                nimbusHBData.vungleAppId
            ).map(::createBid)
        )
    }
    public override fun getTag(): String {
        return "NimbusNativeHeaderBiddingAdapterV3"
    }
    // Registers the AdMob native view factory once, when a native ad unit is configured
    private fun initializeAdMob(admobSettings: AdRequestExtras?): Completable {
        // Both conditions are checked when loadForUserC is called, not at subscription. Without an
        // AdMob native ad unit id, nothing is registered and the chain goes straight to loadAd.
        return if (admobSettings?.nativeAdUnitId != null && NativeAdFactoryHolder.factory == null) {
            Completable.fromAction { registerNativeAdFactory() }
        } else {
            Completable.complete()
        }
    }
    /**
     * Hands view creation to AdMobNativeBinder and holds no state of its own.
     */
    internal class NativeAdViewFactory : NativeAdFactoryHolder.NativeViewFactory {
        public override fun createNativeView(container: ViewGroup, nativeAd: NativeAd): View {
            return AdMobNativeBinder.createNativeAdView(container, nativeAd)
        }
    }

    /**
     * Writes the shared NativeAdFactoryHolder.factory, so every reader of that holder sees this
     * factory, not just this adapter.
     */
    private fun registerNativeAdFactory() {
        NativeAdFactoryHolder.factory = NativeAdViewFactory()
    }
    companion object {
        /**
         * Each of the four subtypes maps to one adapter class's canonical name, computed once. The
         * !! throws only if a class lacks a canonical name.
         */
        private val mrecClassName: String = NimbusNativeAdapterWideRatio::class.java.getCanonicalName()!!
        private val vastClassName: String = NimbusNativeAdapterBackup::class.java.getCanonicalName()!!
        private val interstitialClassName: String = NimbusNativeAdapterDefault::class.java.getCanonicalName()!!
        private val nativeClassName: String = NimbusNativeAdapterFallback::class.java.getCanonicalName()!!
    }

    /**
     * Both getPlacement and getExtra are read straight from nativeAdSourceType and may be null.
     */
    override fun getPlacement(): String? =
        nativeAdSourceType.fallbackName

    override fun getAdType(): String = "Nimbus"

    override fun getExtra(): String? = nativeAdSourceType.biddingSourceName

    /**
     * This is the request-side label: the fixed "Nimbus" prefix, isBidRequest true and an empty
     * adSubType.
     */
    override fun getAdUnitId(): String = buildTierName(true, "Nimbus", null)
}
