package mobi.garlavel.app.features.params

import ads3.SellerDefaults
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AppodealCommentsMRECParams(private val default: SellerDefaults) : VariantFeature(ExperimentKeys.appodealCommentsMrec(), default.isEnabled, defaultVariant = "B") {

    val sellerId: String by parameter(SELLER_ID, default.sellerId)

    val bidLifeTimeMillis: Long by parameter(BID_LIFETIME, default.delay)

    /**
     * On when the local default or the experiment is enabled, except for variant A, which
     * overrides both.
     */
    val isExpEnabled get() = (default.isEnabled || isEnabled) && !isVariantA

    companion object {

        const val SELLER_ID = "seller_id"
        const val BID_LIFETIME = "bid_lifetime"

    }
}
