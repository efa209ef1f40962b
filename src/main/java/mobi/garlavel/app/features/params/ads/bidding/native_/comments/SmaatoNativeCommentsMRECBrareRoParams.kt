/*
 * Provides publisher, adspace and bid lifetime settings for an MREC bidding experiment, falling
 * back to getters on the injected DebugDefaults. Its enabled default comes from isCacheEnabled.
 */
package mobi.garlavel.app.features.params.ads.bidding.native_.comments

import ads3.DebugDefaults
import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

open class SmaatoNativeCommentsMRECBrareRoParams(private val default: DebugDefaults) :
    VariantFeature(
        ExperimentKeys.experimentKey.smaatoNativeCommentsMrec(),
        default.isCacheEnabled(),
        false,
        defaultVariant = "B"
    ) {

    open val bidLifeTimeMillis by parameter(
        "bid_lifetime", default.getTimeoutMillis()
    )

    open val publisherId by parameter(
        "publisher_id", default.getTag()
    )

    open val adspaceId by parameter(
        "adspace_id", default.getLabel()
    )

    /**
     * Mirrors the constructor's enabled default: either isCacheEnabled or the remote flag turns it
     * on, except in variant A.
     */
    open fun isExpEnabled() = (default.isCacheEnabled() || isEnabled) && !isVariantA

    companion object {
        const val PUBLISHER_ID = "publisher_id"
        const val ADSPACE_ID = "adspace_id"
        const val BID_LIFETIME = "bid_lifetime"
    }
}
