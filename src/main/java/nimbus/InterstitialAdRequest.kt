/*
 * Builds a named interstitial request and calls setInterstitialAdUnit only when admobAdUnit is not
 * null.
 */
package nimbus

import demand.NimbusRequest
import demand.setInterstitialAdUnit

class InterstitialAdRequest(private val admobAdUnit: String?) : BaseNimbusAdapter() {
    override fun createRequest(): NimbusRequest {
        val nimbusRequest = NimbusRequest.createNamed("interstitial_position_name")
        admobAdUnit?.run { nimbusRequest.setInterstitialAdUnit(this) }
        return nimbusRequest
    }
}
