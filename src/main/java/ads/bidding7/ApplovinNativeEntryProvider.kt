package ads.bidding7

import ads.autoopen.FcBiddingMaxManager
import ads.analytics2.AdTrackingOptions
import ads.nativead.model.AdSourceType
import ads.nativead.model.MediationSource
import ads.nativefunpub.BooleanFlagsSource
import ads.waterfall2.BiddingEntryProvider
import co.n11.InHouseMediationValsaNorProvider
import com.common.models.AdData
import com.miteza.waterfall.WaterfallEntry
import com.miteza.waterfall.impl.WaterfallEntryImpl

/**
 * The native waterfall's AppLovin entry (MAX mediation or the in-house SDK, by [adapterClassName]): it has to
 * beat the header-bidding winner, so its floor is just above the winner's CPM, or the experiment's floor
 * when no bid won.
 */
class ApplovinNativeEntryProvider(
    private val valsaNorProvider: InHouseMediationValsaNorProvider,
    private val userDataProvider: AdTrackingOptions,
    private val adapterClassName: String,
    private val sdkKey: String,
    private val adUnit: String,
    private val mediationSource: MediationSource,
    private val testModeExtrasProvider: BooleanFlagsSource,
    private val nativeAdSourceType: AdSourceType,
    private val isAspectRatioEnabled: Boolean = false,
    private val checkAppLaunchOptimization: Boolean = false,
    private val isFcBiddingEnabled: Boolean = false,
    private val fcBiddingMaxManager: FcBiddingMaxManager? = null,
) : BiddingEntryProvider {

    /** Same order as the ironSource bidder: test flags may overwrite the source; user data and ratio come last. */
    private fun buildExtras(): Map<String, Any> = mutableMapOf<String, Any>().apply {
        put("NATIVE_AD_SOURCE", nativeAdSourceType)
        putAll(testModeExtrasProvider.flags)
        if (userDataProvider.isTrackable) {
            put("USER_SEX", userDataProvider.category)
            put("USER_BIRTHDAY_TIMESTAMP", userDataProvider.timeoutMs)
            userDataProvider.location?.also { put("LOCATION_KEY", it) }
        }
        put("ASPECT_RATIO", isAspectRatioEnabled)
        put("CHECK_APP_LAUNCH_OPTIMIZATION", checkAppLaunchOptimization)
        put("FC_BIDDING", isFcBiddingEnabled)
        fcBiddingMaxManager?.takeIf { isFcBiddingEnabled }?.let { put("PLACEMENT", it.placement) }
    }

    override fun selectEntry(winnerBiddingEntry: WaterfallEntry?): WaterfallEntry? {
        // An entry without a unit cannot load anything.
        if (adUnit.isEmpty()) return null
        val defaultValsaNor = valsaNorProvider.getValsaNor()
        val winnerHbCpm = winnerBiddingEntry?.getPrice()
        val dynamicCpmFloor = winnerHbCpm?.let { maxOf(it + 1e-6, defaultValsaNor) } ?: defaultValsaNor
        logEntrySelection(TAG, dynamicCpmFloor, isFcBiddingEnabled, winnerHbCpm, defaultValsaNor)
        return WaterfallEntryImpl(
            dynamicCpmFloor,
            AdData.Builder()
                .adapterClassName(adapterClassName)
                .adUnitId(adUnit)
                .mediationSource(mediationSource)
                .pricePerImpression(dynamicCpmFloor / 1000)
                .serverExtras(mapOf("ad_unit" to adUnit, SDK_KEY to sdkKey))
                .localExtras(buildExtras())
                .build()
        )
    }

    private companion object {
        const val TAG = "AdsTagNative"
        const val SDK_KEY = "co.milavia.bricks.ads.util.init.global.SDK_KEY"
    }
}
