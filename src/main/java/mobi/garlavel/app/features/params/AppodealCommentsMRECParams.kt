/*
 * Holds the tunable settings of a comments MREC experiment. SellerDefaults supplies the inverted
 * disabled flag as the initial enabled state and the fallbacks for the seller id and bid lifetime
 * keys.
 */
package mobi.garlavel.app.features.params

import ads3.SellerDefaults
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AppodealCommentsMRECParams(private val default: SellerDefaults) : VariantFeature(ExperimentKeys.appodealCommentsMrec(), !default.isDisabled(), defaultVariant = "B") {

    val sellerId: String by parameter(SELLER_ID, default.getSellerId())

    val bidLifeTimeMillis: Long by parameter(BID_LIFETIME, default.getDelay())

    val isExpEnabled get() = (!default.isDisabled() || isEnabled) && !isVariantA

    companion object {

        const val SELLER_ID = "seller_id"
        const val BID_LIFETIME = "bid_lifetime"

    }
}
