/*
 * Follows the same pattern for the smaatoBannerBrareRo experiment. Publisher id, adspace id and
 * bid lifetime are read by key and fall back to values from ExperimentDefaults. Its isEnabled also
 * sets the feature's default enabled state.
 */
package mobi.garlavel.app.features.params

import ads.autoopen.ExperimentKeys
import ads3.ExperimentDefaults
import mobi.garlavel.app.settings.entities.VariantFeature

open class SmaatoBannerBrareRoParams(private val default: ExperimentDefaults) :
    VariantFeature(ExperimentKeys.ExperimentKey.smaatoBannerBrareRo(), default.isEnabled(), defaultVariant = "B") {

    companion object {
        const val PUBLISHER_ID = "publisher_id"
        const val ADSPACE_ID = "adspace_id"
        const val BID_LIFETIME = "bid_lifetime"
    }

    open val publisherId: String by parameter(PUBLISHER_ID, default.getName())

    open val adspaceId: String by parameter(ADSPACE_ID, default.getDescription())

    open val bidLifeTimeMillis: Long by parameter(BID_LIFETIME, default.getDurationMillis())

    /**
     * Enabled when the defaults or the feature says so, unless the variant is A, which always
     * yields false.
     */
    fun isExpEnabled(): Boolean = (default.isEnabled() || isEnabled) && !isVariantA
}
