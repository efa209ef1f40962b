/*
 * Holds bidding settings for the feature named by AdExperimentNames.BIDDING: credentials, a
 * partner list, a bid lifetime, a scale rate and two network ids. Each property is read by a key
 * from the companion constants, with a default passed as the second argument. isExpEnabled treats
 * any variant other than A as on, whatever the parameters hold.
 */
package app.experiments3

import adexperiments.AdExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

open class BiddingConfig : VariantFeature(
    name = AdExperimentNames.BIDDING
) {

    /**
     * apiKey and publisherId are the only values here that default to an empty string, so they
     * stay blank unless the key is set remotely.
     */
    open val apiKey: String by parameter(PARAM_API_KEY, "")

    open val publisherId: String by parameter(PARAM_PUBLISHER_ID, "")

    open val netPartners: String by parameter(PARAM_NET_PARTNERS, "nimbusplus")

    open val bidLifeTimeMls: Long by parameter(PARAM_BID_LIFETIME, DEFAULT_BID_LIFETIME)

    open val scaleRate: Double by parameter(PARAM_SCALE_RATE, DEFAULT_SCALE_RATE)

    /**
     * These two fall back to the literal "none" rather than to an empty string.
     */
    open val vungleAppId: String by parameter(PARAM_VUNGLE_APP_ID, DEFAULT_VUNGLE_APP_ID)

    open val admobAdUnit: String by parameter(PARAM_ADMOB_AD_UNIT, DEFAULT_ADMOB_AD_UNIT)

    fun isExpEnabled(): Boolean = !isVariantA

    companion object {
        /**
         * Keys do not always match property names: publisherId reads "publisher_key", netPartners
         * reads "net_partner" and bidLifeTimeMls reads "bid_lifetime".
         */
        private const val PARAM_BID_LIFETIME = "bid_lifetime"
        private const val PARAM_PUBLISHER_ID = "publisher_key"
        private const val PARAM_API_KEY = "api_key"
        private const val PARAM_NET_PARTNERS = "net_partner"
        private const val PARAM_SCALE_RATE = "scale_rate"
        private const val PARAM_VUNGLE_APP_ID = "vungle_app_id"
        private const val PARAM_ADMOB_AD_UNIT = "admob_ad_unit"

        private const val DEFAULT_BID_LIFETIME = 120000L // 2 mins
        private const val DEFAULT_SCALE_RATE = 0.06
        private const val DEFAULT_ADMOB_AD_UNIT = "none"
        private const val DEFAULT_VUNGLE_APP_ID = "none"
    }
}
