package nimbus

import demand.AdRequest
import demand.setAdmobAdUnit
import model.AdFormat

class PositionAdRequest(private val position: String, private val admobAdUnit: String?) :
    BaseNimbusAdapter() {
    override fun createRequest(): AdRequest {
        val nimbusRequest = AdRequest.createPosition(position, AdFormat.BANNER)
        // The AdMob unit is attached only when given; null leaves the position request as created.
        admobAdUnit?.run { nimbusRequest.setAdmobAdUnit(this) }
        return nimbusRequest
    }
}
