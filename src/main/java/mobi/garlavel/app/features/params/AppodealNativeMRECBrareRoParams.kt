/*
 * Holds the tunable settings of a native MREC experiment backed by OfferDefaults. Its inverted
 * disabled flag seeds the enabled state, and it supplies the fallbacks for both keys.
 */
package mobi.garlavel.app.features.params

import ads3.OfferDefaults
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AppodealNativeMRECBrareRoParams(private val default: OfferDefaults) : VariantFeature(
    ExperimentKeys.appodealNativeMrecBrareRo(), !default.isDisabled(), defaultVariant = "B"
) {

    val sellerId: String by parameter(SELLER_ID, default.getSellerId())

    val bidLifeTimeMillis: Long by parameter(BID_LIFETIME, default.getDelay())

    /**
     * A disabled OfferDefaults with an enabled experiment in variant B still yields true; variant
     * A always yields false.
     */
    val isExpEnabled get() = (!default.isDisabled() || isEnabled) && !isVariantA

    companion object {

        const val SELLER_ID = "seller_id"
        const val BID_LIFETIME = "bid_lifetime"
    }
}
