/*
 * Builds a banner request for the given position name and calls setAdmobAdUnit only when
 * admobAdUnit is not null.
 */
package nimbus

import demand.NimbusRequest
import demand.setAdmobAdUnit
import to.Format

class PositionAdRequest(private val position: String, private val admobAdUnit: String?) :
    BaseNimbusAdapter() {
    override fun createRequest(): NimbusRequest {
        val nimbusRequest = NimbusRequest.createPosition(position, Format.BANNER)
        admobAdUnit?.run { nimbusRequest.setAdmobAdUnit(this) }
        return nimbusRequest
    }
}
