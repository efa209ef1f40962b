/*
 * Holds the smaatoNativeMrecBrareRo experiment's bid lifetime, publisher id and adspace id. Each
 * is read by key with a fallback from RemoteDefaults, whose isVerbose flag serves as the default
 * enabled state.
 */
package mobi.garlavel.app.features.params

import ads.autoopen.ExperimentKeys
import ads3.RemoteDefaults
import mobi.garlavel.app.settings.entities.VariantFeature

open class SmaatoNativeMRECBrareRoParams(private val default: RemoteDefaults) :
    VariantFeature(ExperimentKeys.ExperimentKey.smaatoNativeMrecBrareRo(), default.isVerbose(), defaultVariant = "B") {

    companion object {
        const val BID_LIFETIME = "bid_lifetime"
        const val PUBLISHER_ID = "publisher_id"
        const val ADSPACE_ID = "adspace_id"
    }

    open val bidLifeTimeMillis: Long by parameter(BID_LIFETIME, default.getIntervalMillis())

    open val publisherId: String by parameter(PUBLISHER_ID, default.getHost())

    open val adspaceId: String by parameter(ADSPACE_ID, default.getRegion())

    /**
     * Here isVerbose, not an isEnabled call, is the config side of the check; variant A still
     * forces false.
     */
    fun isExpEnabled(): Boolean = (default.isVerbose() || isEnabled) && !isVariantA
}
