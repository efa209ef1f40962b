/*
 * Declares plain remote parameters under a mediation config key rather than an experiment key.
 * Unlike the sibling classes it has no injected defaults, so missing values come back as empty
 * strings or zero.
 */
package mobi.garlavel.app.features.params.ads.bidding.native_.comments

import mobi.garlavel.app.settings.entities.FeatureParams
import ads.autoopen.MediationConfigKeys

open class FacebookNativeCommentsBrareRoParams : FeatureParams(
    id = MediationConfigKeys.key.facebookNativeComments()
) {

    open val appId by parameter(
        "app_id", ""
    )

    open val placementId by parameter(
        "placement_id", ""
    )

    open val bidLifeTimeMillis by parameter(
        "bid_lifetime", 0L
    )

    companion object {
        const val APP_ID = "app_id"
        const val PLACEMENT_ID = "placement_id"
        const val BID_LIFETIME = "bid_lifetime"
    }
}
