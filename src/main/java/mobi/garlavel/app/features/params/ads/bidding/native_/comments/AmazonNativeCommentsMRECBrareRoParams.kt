/*
 * Exposes the remote settings for one bidding experiment, each falling back to a getter on the
 * injected AdConfig2 when no remote value is set. The VariantFeature base holds the experiment
 * key, starts enabled per that config and defaults to variant B.
 */
package mobi.garlavel.app.features.params.ads.bidding.native_.comments

import ads3.AdConfig2
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

open class AmazonNativeCommentsMRECBrareRoParams(private val default: AdConfig2) :
    VariantFeature(
        ExperimentKeys.experimentKey.amazonNativeCommentsMrec(),
        default.isEnabled(),
        false,
        defaultVariant = "B"
    ) {

    open val appId by parameter(
        "app_id", default.getAppId()
    )

    open val slotId by parameter(
        "slot_id", default.getPlacementName()
    )

    open val priceMappingString by parameter(
        "price_mapping", default.getConfigJson()
    )

    open val bidLifeTimeMillis by parameter(
        "bid_lifetime", default.getTimeoutMillis()
    )

    /**
     * Variant A always switches it off; otherwise either the local config flag or the remote flag
     * is enough to turn it on.
     */
    open fun isExpEnabled() = (default.isEnabled() || isEnabled) && !isVariantA

    companion object {
        const val APP_ID = "app_id"
        const val SLOT_ID = "slot_id"
        const val PRICE_MAPPING = "price_mapping"
        const val BID_LIFETIME = "bid_lifetime"
    }
}
