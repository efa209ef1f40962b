package com.mibefen.sdk.engine.quanofen.inappbidding

import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The app's in-app bidding, as the engine asks it: the bid each header-bidding SDK won for an ad of [AdFormat] on
 * a mediation ad unit (Amazon's `DTBAdResponse`, Prebid's bid, Nimbus's `NimbusResponse`), so that the adapter
 * of the ad that unit shows can read the creative off the winning bid. Null when that SDK won no bid there.
 */
interface InAppBidding {
    fun getAmazonObject(adFormat: AdFormat, mediationAdUnitId: String?): Any?
    fun getPrebidObject(adFormat: AdFormat, mediationAdUnitId: String?): Any?
    fun getNimbusObject(adFormat: AdFormat, mediationAdUnitId: String?): Any?
}
