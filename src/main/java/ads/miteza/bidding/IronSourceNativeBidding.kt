/*
 * Builds one IronSource native entry for the waterfall when the native criterion is enabled. It is
 * priced just above the incoming winner, or at the criterion's priceFloor when there is none.
 * Local extras always include the native source type, the test-mode flags and the aspect-ratio
 * switch, and add user data only when tracking is allowed.
 */
package ads.miteza.bidding

import ads.nativead.model.AdSourceType
import ads.nativead.model.MediationSource
import ads.nativefunpub.BooleanFlagsSource
import ads.waterfall2.WinnerEntrySelector
import com.common.models.AdData
import com.miteza.waterfall.WaterfallEntry
import com.miteza.waterfall.impl.WaterfallEntryImpl
import ads.analytics2.AdTrackingOptions

/**
 * Бидер нативного Iron Source Размещения
 * */
class IronSourceNativeBidding(
    private val userDataProvider: AdTrackingOptions,
    private val testModeExtrasProvider: BooleanFlagsSource,
    private val nativeAdSourceType: AdSourceType,
    private val fullScreenAspectRatioEnabled: Boolean,
    private val ironSourceNativeCriterion: NativeAdCriterion
) : WinnerEntrySelector {

    private val bidderName = "co.milavia.bricks.ads.miteza.nativead.IronSourceNativeBidding"

    /**
     * Insertion order settles duplicate keys. Test-mode flags are added after NATIVE_AD_SOURCE and
     * overwrite it if they share that key. The user-data keys can in turn overwrite flags.
     * ASPECT_RATIO is written last, so it always holds fullScreenAspectRatioEnabled.
     */
    private fun buildExtras(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            put("NATIVE_AD_SOURCE", nativeAdSourceType)
            putAll(testModeExtrasProvider.flags)
            if (userDataProvider.isTrackable) {
                put("USER_SEX", userDataProvider.category)
                put("USER_BIRTHDAY_TIMESTAMP", userDataProvider.timeoutMs)
                userDataProvider.location?.also { put("LOCATION_KEY", it) }
            }
            put("ASPECT_RATIO", fullScreenAspectRatioEnabled)
        }
    }

    /**
     * Returns null when the criterion is off. Example: a winner priced 3.0 gives 3.000001 and a
     * pricePerImpression of 0.003000001. Unlike the banner entry, serverExtras here carries only
     * app_key.
     */
    override fun pickWinner(winnerBiddingEntry: WaterfallEntry?): WaterfallEntry? {
        if (!ironSourceNativeCriterion.isEnabled)
            return null
        // чуть выше цены победителя, иначе стартовая цена из эксперимента
        val priceFloor =
            winnerBiddingEntry?.run { getPrice() + 1e-6 } ?: ironSourceNativeCriterion.priceFloor
        val extras = buildExtras()

        return WaterfallEntryImpl(
            priceFloor, AdData.Builder()
                .adapterClassName(bidderName)
                .adUnitId("")
                .mediationSource(MediationSource.IronSourceMediation)
                .pricePerImpression(priceFloor / 1000)
                .serverExtras(mapOf("app_key" to ironSourceNativeCriterion.appId))
                .localExtras(extras)
                .build()
        )
    }

}
